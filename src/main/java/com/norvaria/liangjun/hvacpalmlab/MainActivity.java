/*
 * Hosts a three-page swipe screen whose bottom navigation bar and pager stay in step in both
 * directions. Page one, inflated here, is a brine property calculator: it reads the brine type,
 * temperature and volume fraction, checks them, and lists the outputs of BrineCalculationClass.
 * Pages two and three are views built by ChillerCapacityClass and RefPropertyClass and added to
 * the same page list. The activity also runs an options menu with two info dialogs and forces
 * icons to show in the overflow menu. When the activity is destroyed, it stops the refrigerant
 * page's receiving socket and thread.
 */
package com.norvaria.liangjun.hvacpalmlab;

import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.norvaria.liangjun.hvacpalmlab.RefProperty.RefPropertyClass;
import com.norvaria.liangjun.hvacpalmlab.property.BrineCalculationClass;
import com.norvaria.liangjun.hvacpalmlab.property.BrineOutputAdapter;
import com.norvaria.liangjun.hvacpalmlab.property.BrineTypeAdaper;
import com.norvaria.liangjun.hvacpalmlab.property.BrineTypeClass;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class MainActivity extends AppCompatActivity  implements View.OnClickListener {

    /**
     * The selected position of this spinner is passed straight to BrineCalculationClass as the
     * brine type index, so it must follow the order of BrineTypeClass.getDefaultList().
     */
    public Spinner mSp_brineType;
    private EditText mEditText_T;
    private EditText mEditText_VolFrac;
    private ViewPager viewPager;
    private View viewPage1;
    private RefPropertyClass refPropPage;

    /**
     * Page order here fixes the pager indices 0, 1 and 2 that both navigation listeners rely on.
     */
    private ArrayList<View> pageViewArray;
    private BottomNavigationView mNavigation;

    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            // Each menu id maps to a fixed pager index, so adding a page needs a new case here as
            // well as a new entry in pageViewArray.
            switch (item.getItemId()) {
                case R.id.navigation_page1:
                    viewPager.setCurrentItem(0);
                    return true;
                case R.id.navigation_page2:
                    viewPager.setCurrentItem(1);
                    return true;
                case R.id.navigation_page3:
                    viewPager.setCurrentItem(2);
                    return true;
            }
            return false;
        }

    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mNavigation=findViewById(R.id.navigation);
        mNavigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        viewPager=findViewById(R.id.viewPager);
        pageViewArray = new ArrayList<View>();

        LayoutInflater mLi = getLayoutInflater();
        viewPage1 = mLi.inflate(R.layout.brine_property, null);

        // Both page helpers are built before their views are read into pageViewArray, since their
        // page fields are used right after.
        ChillerCapacityClass ccc=new ChillerCapacityClass(mLi,this);

        refPropPage=new RefPropertyClass(mLi,this, MainActivity.this);


        pageViewArray.add(viewPage1);
        pageViewArray.add(ccc.viewPage_ChillerCapacity);
        pageViewArray.add(refPropPage.viewPage_RefProperty);

        // The pages are fixed, pre-inflated views, so the adapter hands back the view itself as
        // the page key; this is why isViewFromObject can compare by identity.
        PagerAdapter pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return pageViewArray.size();
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Only detaches the view; it stays in pageViewArray, so instantiateItem can add
                // the same view again later.
                container.removeView(pageViewArray.get(position));
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container,final int position) {
                container.addView(pageViewArray.get(position));
                return pageViewArray.get(position);
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
                return view == o;
            }

        };

       viewPager.setAdapter(pagerAdapter);

       viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
           @Override
           public void onPageScrolled(int i, float v, int i1) {

           }

           @Override
           public void onPageSelected(int i) {
               // Checks the menu item at the same index as the page, so the menu order must match
               // the page order.
               mNavigation.getMenu().getItem(i).setChecked(true);
           }

           @Override
           public void onPageScrollStateChanged(int i) {

           }
       });

       viewPager.setCurrentItem(0);


        // Runs before the edit texts below are looked up, so the listener it installs reads
        // mEditText_VolFrac when the spinner reports its first selection.
        initBrineTypeSpinner();


        viewPage1.findViewById(R.id.button_Calculate).setOnClickListener(this);

        mEditText_T = viewPage1.findViewById(R.id.editText_Temperature);
        mEditText_VolFrac = viewPage1.findViewById(R.id.editText_VolFraction);

    }

    /**
     * The spinner asks for focus so that neither edit text opens the keyboard when the screen
     * starts.
     */
    private void initBrineTypeSpinner() {
        mSp_brineType = viewPage1.findViewById(R.id.spinner_BrineType);
        mSp_brineType .setPrompt("请选择类型");
        mSp_brineType .setAdapter(new BrineTypeAdaper(this, R.layout.brine_type_adapter, BrineTypeClass.getDefaultList(),-1));
        mSp_brineType .setOnItemSelectedListener(new SpinnerSelectedLisener());
        mSp_brineType .setFocusable(true);
        mSp_brineType .setFocusableInTouchMode(true);
        mSp_brineType.requestFocus();
    }


    /**
     * 设置布莱恩 brine 计算结果.
     */
    private void initListView_Outputs() {
        // 创建新的 布莱恩计算实体
        double Tin=Double.parseDouble(mEditText_T.getText().toString());
        // Either parse may throw NumberFormatException, which onClick catches; the spinner must
        // already have a selection, since its position is used below.
        double VolFracIn=Double.parseDouble(mEditText_VolFrac.getText().toString());
        BrineCalculationClass bcc =
                new BrineCalculationClass(
                        mSp_brineType.getSelectedItemPosition(),
                        Tin,
                        VolFracIn
                        );
        // The freezing point comes from the calculation object, so the object is built before this
        // check; for example, if TFrez() returns -10, an input of -12 is rejected and nothing is
        // listed.
        if(Tin<bcc.TFrez()){
            AlertDialog.Builder msgBox=new AlertDialog.Builder(this);
            msgBox.setTitle("兄弟");
            msgBox.setMessage("别搞事情,温度低于冰点了.");
            msgBox.setPositiveButton("确定",null);
            msgBox.show();
            return;
        }else if(VolFracIn>60){
            AlertDialog.Builder msgBox=new AlertDialog.Builder(this);
            msgBox.setTitle("兄弟");
            msgBox.setMessage("体积浓度最大60%.");
            msgBox.setPositiveButton("确定",null);
            msgBox.show();
            return;
        }
        // A fresh adapter replaces the old results on each successful calculation.
        ListView lv=findViewById(R.id.lv_BrineOutputs);
        lv.setAdapter(new BrineOutputAdapter(R.layout.output_var_adapter,this,bcc.getOutputs()));
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.button_Calculate){
            // Empty fields are caught here before parsing, so NumberFormatException below only
            // covers non-numeric text such as "abc".
            if(!TextUtils.isEmpty(mEditText_T .getText())&&!TextUtils.isEmpty(mEditText_VolFrac .getText())){
                try {
                    initListView_Outputs();
                } catch (NumberFormatException e) {
                    AlertDialog.Builder msgBox=new AlertDialog.Builder(this);
                    msgBox.setTitle("兄弟");
                    msgBox.setMessage("别搞事情,输入的不是数字.");
                    msgBox.setPositiveButton("确定",null);
                    msgBox.show();
                }
                // The keyboard is hidden and the phone vibrates for 100 ms whether the calculation
                // succeeded, was rejected by a check, or failed to parse.
                hideKeyborad();
                Vibrator vb=(Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
                vb.vibrate(100);
            }else{
                AlertDialog.Builder msgBox=new AlertDialog.Builder(this);
                msgBox.setTitle("提示");
                msgBox.setMessage("输入参数不能为空");
                msgBox.setPositiveButton("确定",null);
                msgBox.show();
                hideKeyborad();
            }
        }
    }

    public void hideKeyborad() {
        InputMethodManager imm = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);

        // Uses the decor view's token so the keyboard closes no matter which field has focus; flag
        // 0 means no extra hide options.
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),
                0);
    }



    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        // The icons are switched on each time the menu opens, before the default handling shows
        // it.
        setOverflowIconVisible(featureId, menu);
        return super.onMenuOpened(featureId, menu);
    }

    /**
     * 重写 onCreateOptionsMenu 只在首次加载 菜单时调用，在这里添加菜单项
     * */
    public boolean onCreateOptionsMenu(Menu menu)   //创建菜单
    {
        getMenuInflater().inflate(R.menu.over_flow_menu, menu);
        // Returning true is what makes the inflated menu appear.
        return true;
    }
    /**
     * 重写 onOptionsItemSelected ，点击事件
     * */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The two ids are tested separately and neither returns early, so both paths still fall
        // through to the default handling below.
        if (itemId == R.id.menu_about) {
            AlertDialog.Builder msgBox = new AlertDialog.Builder(this);
            msgBox.setTitle("关于");
            msgBox.setMessage("本程序旨在提供的HVAC行业的相关计算，包括流体物性、制冷/热循环计算，方便从事暖通空调研发设计等人士使用。如有对于本程序的建议和意见，请联系作者。");
            msgBox.setPositiveButton("确定", null);
            msgBox.setIcon(R.drawable.main_icon);
            msgBox.show();
        }
        if (itemId == R.id.menu_contact) {
            AlertDialog.Builder msgBox = new AlertDialog.Builder(this);
            msgBox.setTitle("联系作者");
            msgBox.setMessage("作者在世界五百强企业从事暖通空调领域的研发工作，对各类空调系统仿真，选型软件开发，换热器优化有着丰富的经验和积累。如果有相关领域的合作意向请发送邮件至:\nauthor@mail.example");
            msgBox.setPositiveButton("确定", null);
            msgBox.setIcon(R.drawable.contact_icon);
            msgBox.show();
        }

        return super.onOptionsItemSelected(item);
    }

    private class SpinnerSelectedLisener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // 按类型限定体积百分比输入
            if(mSp_brineType.getSelectedItemPosition()==0){
                // Type 0 keeps whatever text the field holds but locks it, type 1 forces 4 and
                // locks it, and every other type resets to 25 and lets the user edit it.
                mEditText_VolFrac.setEnabled(false);
            }else if(mSp_brineType.getSelectedItemPosition()==1){
                mEditText_VolFrac.setText("4");
                mEditText_VolFrac.setEnabled(false);
            }else{
                mEditText_VolFrac.setText("25");
                mEditText_VolFrac.setEnabled(true);
            }
            // The toast looks up the chosen type's name and description by position in the same
            // default list the adapter was given.
            Toast.makeText(MainActivity.this,
                    BrineTypeClass.getDefaultList().get(position).name + ":\n" +
                            BrineTypeClass.getDefaultList().get(position).desc,
                    Toast.LENGTH_LONG).show();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

    /**
     * Any id that differs from FEATURE_ACTION_BAR by a multiple of 100 also passes the check, and
     * a null menu is skipped.
     */
    public static void setOverflowIconVisible(int featureId, Menu menu)
    {
        if (featureId % 100 == Window.FEATURE_ACTION_BAR && menu != null)
        {
            // The class is matched by simple name, and its hidden setOptionalIconsVisible(boolean)
            // method is called through reflection; if the lookup or call fails, the stack trace is
            // printed and the menu is shown without icons.
            if ( menu.getClass().getSimpleName().equals("MenuBuilder") )
            {
                try
                {
                    Method m = menu.getClass().getDeclaredMethod("setOptionalIconsVisible", boolean.class);
                    m.setAccessible(true);
                    m.invoke(menu, true);  //将会显示icon
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();

        // Cleanup runs only when the refrigerant page has started its receiving thread. The flag
        // is cleared and the socket closed before closeRecieveThread is called, and a close
        // failure is printed without stopping that call.
        if(refPropPage.recieveThread != null){
            refPropPage.isRecieved=false;
            try {
                refPropPage.socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            refPropPage.closeRecieveThread();
        }
    }

}
