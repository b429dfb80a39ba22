package net.talveren.standin;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * The image server: serves its image files under /images, each a small solid-colour placeholder
 * PNG made at start. A path it does not hold gets 404.
 */
public class ImageRoutes {

    /** Request path (e.g. "/images/icon.png") to the file's bytes. */
    public final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();

    public ImageRoutes(PlatformServer server) {
        files.put("/images/icon.png", png(new Color(0x3366cc)));
        files.put("/images/banner/top.png", png(new Color(0xcc6633)));
        for (String path : files.keySet()) {
            server.route(path, ex -> ex.respond(200, "image/png", files.get(path)));
        }
    }

    private static byte[] png(Color color) {
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 8; x++) {
            for (int y = 0; y < 8; y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
