// Stand-in for the refrigerant property server that RefPropertyClass talks to, which can't be had
// here. It computes no properties: it echoes each request "REF;TYPE;V1;V2;" back as one entry per
// field, "(name,symbol,value,unit);", the form the app lists. It listens on the loopback address only.
// Run: java stubs/RefPropertyServer.java [port]   (port 7102 by default, the app's)
package stubs;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class RefPropertyServer {
    private static final String[] NAMES = {"制冷剂,Refrigerant", "输入类型,Input", "变量1,Var1", "变量2,Var2"};

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 7102);
    }

    /** Accepts connections on its own thread until the returned socket is closed. */
    public static ServerSocket start(int port) throws IOException {
        ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            try {
                while (true) {
                    Socket client = server.accept();
                    new Thread(() -> serve(client)).start();
                }
            } catch (IOException closed) {
                // the server socket was closed
            }
        }).start();
        return server;
    }

    /** Answers every request read from one connection, each with one write, until it closes. */
    private static void serve(Socket client) {
        try (Socket socket = client) {
            InputStream in = socket.getInputStream();
            byte[] buffer = new byte[2048];
            int n;
            while ((n = in.read(buffer)) > 0) {
                String[] fields = new String(buffer, 0, n, StandardCharsets.UTF_8).split(";");
                StringBuilder reply = new StringBuilder();
                for (int i = 0; i < fields.length && i < NAMES.length; i++) {
                    reply.append('(').append(NAMES[i]).append(',').append(fields[i].trim()).append(",-);");
                }
                socket.getOutputStream().write(reply.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (IOException closed) {
            // the connection was closed
        }
    }
}
