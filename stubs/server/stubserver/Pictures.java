/*
 * Stand-in for the app's API server and QR service: the pictures it serves (picture codes, QR codes
 * of push codes, and a solid colour square for every image address in its data), made as PNGs.
 */
package stubserver;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

class Pictures
{
    static {
        System.setProperty("java.awt.headless", "true");
    }

    // Segments a..g of a seven-segment digit (a top, b top right, c bottom right, d bottom,
    // e bottom left, f top left, g middle), one bit each, for 0..9.
    private static final int[] SEGMENTS = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};

    /**
     * The picture code: digits drawn as strokes (no font needed on a bare machine), with noise.
     */
    static byte[] code(String code)
    {
        int w = 120, h = 44;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(new Color(0xF2F4F8));
        g.fillRect(0, 0, w, h);
        Random r = new Random();
        for (int i = 0; i < 6; i++) {
            g.setColor(new Color(150 + r.nextInt(90), 150 + r.nextInt(90), 150 + r.nextInt(90)));
            g.drawLine(r.nextInt(w), r.nextInt(h), r.nextInt(w), r.nextInt(h));
        }
        g.setStroke(new BasicStroke(3.5f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        for (int i = 0; i < code.length(); i++) {
            g.setColor(new Color(r.nextInt(120), r.nextInt(120), 60 + r.nextInt(140)));
            int x = 14 + i * 27, y = 8 + r.nextInt(5), sw = 14, sh = 13;
            int bits = SEGMENTS[code.charAt(i) - '0'];
            if ((bits & 1) != 0) g.drawLine(x, y, x + sw, y);
            if ((bits & 2) != 0) g.drawLine(x + sw, y, x + sw, y + sh);
            if ((bits & 4) != 0) g.drawLine(x + sw, y + sh, x + sw, y + 2 * sh);
            if ((bits & 8) != 0) g.drawLine(x, y + 2 * sh, x + sw, y + 2 * sh);
            if ((bits & 16) != 0) g.drawLine(x, y + sh, x, y + 2 * sh);
            if ((bits & 32) != 0) g.drawLine(x, y, x, y + sh);
            if ((bits & 64) != 0) g.drawLine(x, y + sh, x + sw, y + sh);
        }
        g.dispose();
        return png(img);
    }

    /**
     * QR code of the text, black on white.
     */
    static byte[] qr(String text)
    {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix m;
        try {
            m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300, hints);
        } catch (WriterException e) {
            throw new IllegalArgumentException(e);
        }
        BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < m.getHeight(); y++) {
            for (int x = 0; x < m.getWidth(); x++) {
                img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        return png(img);
    }

    /**
     * A solid square whose colour follows from the image's name, so each address looks its own.
     */
    static byte[] square(String name)
    {
        int size = 240;
        BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        float hue = (name.hashCode() & 0xFFFF) / 65536f;
        g.setColor(Color.getHSBColor(hue, 0.55f, 0.85f));
        g.fillRect(0, 0, size, size);
        g.dispose();
        return png(img);
    }

    private static byte[] png(BufferedImage img)
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
