/*
 * Drives a request and reply exchange with a remote calculation server over one TCP socket, while
 * keeping all view work on the thread that built the object. Network steps run on short worker
 * threads: connectThread opens the socket and starts RecieveThread, and sendThread writes the
 * request built from the spinner, the input type and the two fields. RecieveThread blocks on reads
 * and passes each reply, and each dialog close, to Handlers created in field initializers. Because
 * those Handlers take no Looper, they run on the constructing thread's looper, where the reply is
 * parsed into RefOutput rows and the progress dialog is dismissed. The flags isConnected and
 * isRecieved are shared between these threads and gate sending and reading.
 */
package com.norvaria.liangjun.hvacpalmlab.RefProperty;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.norvaria.liangjun.hvacpalmlab.MainActivity;
import com.norvaria.liangjun.hvacpalmlab.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.util.ArrayList;

/**
 * Controls the refrigerant property page. It builds a request from the chosen refrigerant, input
 * type and two inputs, sends it over the socket opened at construction (or by a later Calculate),
 * and lists the reply's fields.
 */
public class RefPropertyClass implements View.OnClickListener {
    private EditText et_Var1;
    private EditText et_Var2;
    private TextView tv_Var1;
    private TextView tv_Var2;
    private Spinner mSpinner;
    private MainActivity mainActivity;
    public View viewPage_RefProperty;
    private Context mContext;
    private ProgressDialog mDialog;
    /**
     * The server host comes from the system property hvacpalmlab.server when it is set, and from
     * the fixed default otherwise; host and port are static, so all instances use the same server.
     */
    private static String mIP = System.getProperty("hvacpalmlab.server", "203.0.113.46");
    private static int mPort = 7102;
    /**
     * Set by connectThread on each successful connect, replacing any earlier socket; sendThread
     * writes to whichever socket is current.
     */
    public Socket socket = null;
    public RecieveThread recieveThread = null;
    /**
     * Loop condition of RecieveThread; it is set true just before that thread starts.
     */
    public boolean isRecieved = false;
    public boolean isConnected = false;
    private String mSendString;
    private OutputStream outStream;
    private RecieveHandler recieveHandler = new RecieveHandler();
    private ToastHandler toastHandler = new ToastHandler();
    private ProcessDialogHandler processDialogHandler = new ProcessDialogHandler();
    /**
     * Input-type code sent as the request's second field; selectInputType changes it together with
     * the field labels.
     */
    private String inputString = "PT";
    /**
     * Refrigerant name sent as the first field; it stays R22 until the spinner listener runs.
     */
    private String mRefType = "R22";

    public RefPropertyClass(LayoutInflater inflater, Context context, MainActivity mainActivity) {
        this.mContext = context;
        this.mainActivity = mainActivity;
        // Inflated with no parent, so attaching the page is left to the code that reads
        // viewPage_RefProperty.
        viewPage_RefProperty = inflater.inflate(R.layout.ref_property, null);
        viewPage_RefProperty.findViewById(R.id.bt_RefProperty_ChangeInputType).setOnClickListener(this);
        viewPage_RefProperty.findViewById(R.id.bt_RefProperty_Calculate).setOnClickListener(this);
        et_Var1 = viewPage_RefProperty.findViewById(R.id.et_RefProperty_Var1);
        et_Var2 = viewPage_RefProperty.findViewById(R.id.et_RefProperty_Var2);
        tv_Var1 = viewPage_RefProperty.findViewById(R.id.tv_RefProperty_Var1);
        tv_Var2 = viewPage_RefProperty.findViewById(R.id.tv_RefProperty_Var2);

        initRefTypeSpinner();
        //在一开始打开此viewpage页面时即进行连接
        if (!this.isConnected) new Thread(connectThread).start();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_RefProperty_Calculate) {
            // isConnected is set by connectThread once the socket opens and cleared when the
            // connection ends; while it is false, Calculate shows the toast and sends nothing.
            if (this.isConnected) {
                // Both fields must be non-empty, but their content is not checked here, so
                // non-numeric text is sent to the server as typed, after trimming.
                if (!TextUtils.isEmpty(et_Var1.getText()) && !TextUtils.isEmpty(et_Var2.getText())) {
                    // The request is built here, before the worker starts, so sendThread reads
                    // only mSendString and never touches the fields.
                    makeSendString();
                    // The dialog stays up until RecieveThread reports a reply or the end of the
                    // connection through processDialogHandler.
                    mDialog = ProgressDialog.show(mContext, "请稍候", "服务器计算中。。。");
                    //向服务器发送数据
                    new Thread(sendThread).start();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setTitle("提示");
                    builder.setMessage("输入参数不能为空");
                    builder.setPositiveButton("确定", null);
                    builder.show();
                    mainActivity.hideKeyborad();
                }
            } else {
                Toast.makeText(mContext, "暂时无法与服务器建立连接，请检查网络状况或稍后再试", Toast.LENGTH_SHORT).show();
                // Connects again, so that a later Calculate can go through.
                new Thread(connectThread).start();
            }
        } else if (v.getId() == R.id.bt_RefProperty_ChangeInputType) selectInputType();
    }

    private void makeSendString() {
        // Builds four fields, each followed by a semicolon: with R22, PT, 300 and 20 the request
        // is "R22;PT;300;20;". A semicolon typed in a field adds an extra field.
        this.mSendString = this.mRefType + ";"
                + this.inputString + ";"
                + this.et_Var1.getText().toString().trim() + ";"
                + this.et_Var2.getText().toString().trim() + ";";
    }

    public void closeRecieveThread() {
        recieveThread.interrupt();
    }

    /**
     * Runs on the handler's thread because it touches views; each reply replaces the whole list
     * with a fresh adapter instead of appending to it.
     */
    private void handleOutputs(String str) {
        ListView listView = viewPage_RefProperty.findViewById(R.id.lv_RefProperty_Outputs);
        listView.setAdapter(new RefOutputAdapter(R.layout.output_var_adapter, mContext, getOutputs(str)));
        mainActivity.hideKeyborad();
    }

    /**
     * Splits the reply on semicolons, trims each entry, drops its first and last characters, and
     * splits the rest on commas; the first four parts become name, symbol, value and unit. For
     * "[Pressure,P,300,kPa]" the two wrapper characters go and the four parts make one row.
     */
    private ArrayList<RefOutput> getOutputs(String s) {
        ArrayList<RefOutput> list = new ArrayList<>();
        String[] vars = s.split(";");
        for (String var : vars) {
            var = var.trim();
            // Skips entries too short to hold both wrapper characters, such as blanks between
            // doubled semicolons.
            if (var.length() < 2) continue;
            String[] infos = var.substring(1, var.length() - 1).split(",");
            // Entries with fewer than four comma parts are dropped silently; parts past the fourth
            // are ignored.
            if (infos.length < 4) continue;
            list.add(new RefOutput(infos[0].trim(), infos[1].trim(), infos[2].trim(), infos[3].trim()));
        }
        return list;
    }

    private void selectInputType() {
        // Item order matters: the index passed to the click listener selects the case below, so a
        // new entry needs a matching case.
        String mStrings[] = {"压力和温度(PT)", "压力和过热度(PdTsh)", "压力和焓(PH)", "压力和熵(PS)", "压比计算"};

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(mContext);
        builder.setTitle("选择输入类型");
        builder.setIcon(R.drawable.main_icon);
        // The list always opens with the first item checked, whatever type is active; a tap
        // applies the choice at once, before OK is pressed.
        builder.setSingleChoiceItems(mStrings, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Each case sets the code sent to the server, relabels the two inputs and fills in
                // sample values; the last case takes evaporating and condensing temperatures
                // instead of a pressure pair.
                switch (i) {
                    case 0:
                        inputString = "PT";
                        tv_Var1.setText("压力(kPa)");
                        tv_Var2.setText("温度(℃)");
                        et_Var1.setText("300");
                        et_Var2.setText("20");
                        break;
                    case 1:
                        inputString = "PdTsh";
                        tv_Var1.setText("压力(kPa)");
                        tv_Var2.setText("过热度(℃)");
                        et_Var1.setText("300");
                        et_Var2.setText("2");
                        break;
                    case 2:
                        inputString = "PH";
                        tv_Var1.setText("压力(kPa)");
                        tv_Var2.setText("焓(kJ/kg)");
                        et_Var1.setText("300");
                        et_Var2.setText("268");
                        break;
                    case 3:
                        inputString = "PS";
                        tv_Var1.setText("压力(kPa)");
                        tv_Var2.setText("熵(kJ/kg-K)");
                        et_Var1.setText("300");
                        et_Var2.setText("0.1");
                        break;
                    case 4:
                        inputString = "Pr";
                        tv_Var1.setText("蒸发温度(℃)");
                        tv_Var2.setText("冷凝温度(℃)");
                        et_Var1.setText("6");
                        et_Var2.setText("36");
                        break;
                    default:
                        break;
                }
            }
        });
        // OK has no action of its own and just closes the dialog, since the choice was already
        // applied on tap.
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        builder.create().show();
    }


    private void initRefTypeSpinner() {
        mSpinner = viewPage_RefProperty.findViewById(R.id.spinner_RefProperty_RefType);
        mSpinner.setPrompt("请选择类型");
        mSpinner.setAdapter(new RefTypeAdaper(this.mContext, R.layout.ref_type_adapter, RefTypeClass.getDefaultList(), -1));
        mSpinner.setOnItemSelectedListener(new SpinnerSelectedLisener());
    }

    private class SpinnerSelectedLisener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parentView, View itemView, int position, long id) {
            // Indexes nameArray by the spinner position, which matches because getDefaultList
            // builds the spinner items from nameArray in the same order; reordering one without
            // the other would send the wrong refrigerant.
            mRefType = RefTypeClass.nameArray[mSpinner.getSelectedItemPosition()].trim();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parentView) {
        }
    }

    private Runnable sendThread = new Runnable() {
        @Override
        public void run() {
            // Runs off the main thread because Android rejects network writes there; the reply is
            // not awaited here but arrives through RecieveThread.
            byte[] bufferS = null;
            try {
                bufferS = mSendString.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            try {
                outStream = socket.getOutputStream();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                outStream.write(bufferS);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    };

    /**
     * Started from the constructor, and again by Calculate while not connected. Any failure is only
     * printed, which leaves isConnected false.
     */
    private Runnable connectThread = new Runnable() {
        @Override
        public void run() {

            try {
                // Blocks until the server accepts or the attempt fails; on success isConnected
                // becomes true, the toast handler is told, and a new receive thread reads from
                // this socket.
                socket = new Socket(mIP, mPort);
                isConnected = socket.isConnected();
                toastHandler.sendEmptyMessage(1);
                // isRecieved must be true before start, or the receive loop would exit at once.
                isRecieved = true;
                recieveThread = new RecieveThread(socket);
                recieveThread.start();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

    };

    private class RecieveThread extends Thread {
        private InputStream inStream = null;
        private byte[] buffer;
        private String str = null;

        /**
         * Takes the input stream at construction, so this thread stays tied to the socket it was
         * given even if the socket field is later replaced.
         */
        RecieveThread(Socket socket) {
            try {
                inStream = socket.getInputStream();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        public void run() {
            while (isRecieved) {
                // A fresh zero-filled 2048-byte buffer is used for each read; bytes past the n
                // read decode to NUL characters, which trim removes.
                buffer = new byte[2048];
                // Stays -1 when read throws, so an I/O error ends the loop the same way as end of
                // stream.
                int n = -1;
                try {
                    // Each successful read is taken as one complete reply.
                    n = inStream.read(buffer);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The connection is closed or reset: close any dialog and stop; the next
                // Calculate connects again.
                if (n < 0) {
                    isConnected = false;
                    processDialogHandler.sendEmptyMessage(1);
                    break;
                }
                try {
                    str = new String(buffer, "UTF-8").trim();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // The reply goes to recieveHandler before the dialog close, and both handlers
                // share one looper, so the rows are handled before the dismissal.
                final Message msg = new Message();
                msg.obj = str;
                recieveHandler.sendMessage(msg);
                processDialogHandler.sendEmptyMessage(1);

            }
        }

    }

    /**
     * Dismisses only while showing, so later close requests, or any before a dialog is made, do
     * nothing.
     */
    private Runnable mCloseDialog = new Runnable() {
        @Override
        public void run() {
            if (mDialog != null && mDialog.isShowing()) mDialog.dismiss();
        }
    };

    private class ProcessDialogHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Message 0 sets the dialog's progress from arg1, and message 1 posts mCloseDialog;
            // any other code is ignored.
            if (msg.what == 0) mDialog.setProgress(msg.arg1);
            else if (msg.what == 1) post(mCloseDialog);
        }
    }

    private class ToastHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Shows the connected toast for any message code; connectThread sends code 1.
            Toast.makeText(mContext, "服务器已连接", Toast.LENGTH_SHORT).show();
        }
    }

    private class RecieveHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Parses and shows the reply text carried in obj; messages without obj are ignored.
            if (msg.obj != null) handleOutputs(msg.obj.toString());
        }
    }

}
