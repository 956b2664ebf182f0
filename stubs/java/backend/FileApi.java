/* Backend replacement: the file hosts. Uploads (multipart, field "file", over HTTPS only) are kept
 * in memory and answered with the stored file's URL as plain text; /files/... serves them back and
 * the client's download (seed.json's clientUrl), serves a placeholder image (solid PNG, or a GIF for
 * .gif) for the starting data's picture URLs (/files/seed/...) and answers 404 for any other file. */
package backend;

import com.sun.net.httpserver.HttpsExchange;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

public class FileApi {

    private static final String FILES = "http://files.example/files/";

    /** This area's part of seed.json: where the file host holds the app's client. */
    static class SeedPart {
        String clientUrl;
    }

    /** The client's download address (a small stand-in file), which letters needing a newer client carry. */
    public final String clientUrl;
    private final Map<String, byte[]> files = new HashMap<String, byte[]>();
    private final ApiServer server;

    FileApi(ApiServer server) {
        this.server = server;
        clientUrl = Seed.load(server.gson, SeedPart.class).clientUrl;
        files.put(clientUrl, "ToastCorp client".getBytes());
    }

    static void register(final ApiServer server) {
        final FileApi api = new FileApi(server);
        server.area(api);
        ApiServer.Handler upload = new ApiServer.Handler() {
            public Object handle(Call call) throws Exception {
                // uploads are taken over HTTPS only
                return call.exchange instanceof HttpsExchange ? api.upload(call) : null;
            }
        };
        server.openRoute("https://files.example/file/upload.php", upload);
        server.openRoute("https://upload.example/file/upload.php", upload);
        server.openRoute("https://fs1u.files.example/file/upload.php", upload);
        ApiServer.Handler serve = new ApiServer.Handler() {
            public Object handle(Call call) throws Exception {
                return api.serve(call.exchange.getRequestURI().getPath());
            }
        };
        server.prefixRoute(FILES, serve);
        // the same files on the server's own address, for clients that don't use the JVM proxy
        server.prefixRoute(server.address() + "/files/", serve);
    }

    /** The bytes of an uploaded file by its URL, or null. */
    public synchronized byte[] file(String url) {
        return files.get(url);
    }

    private Object upload(Call call) throws IOException {
        Multipart form = new Multipart(call);
        byte[] data = form.files.get("file");
        if (data == null) {
            return new ApiServer.Raw("text/plain; charset=utf-8", "no file".getBytes("UTF-8"));
        }
        String name = form.fileNames.get("file");
        String ext = name != null && name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.')) : "";
        String url = FILES + server.store.nextId() + ext;
        synchronized (this) {
            files.put(url, data);
        }
        return new ApiServer.Raw("text/plain; charset=utf-8", url.getBytes("UTF-8"));
    }

    private Object serve(String path) throws IOException {
        String url = "http://files.example" + path;
        byte[] data = file(url);
        if (data != null) {
            return new ApiServer.Raw("application/octet-stream", data);
        }
        if (!path.startsWith("/files/seed/")) {
            return null;
        }
        boolean gif = path.endsWith(".gif");
        BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        // one colour per name, so different pictures tell apart
        Color color = Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.5f, 0.9f);
        for (int x = 0; x < 32; x++) {
            for (int y = 0; y < 32; y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, gif ? "gif" : "png", out);
        return new ApiServer.Raw(gif ? "image/gif" : "image/png", out.toByteArray());
    }
}
