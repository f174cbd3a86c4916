// Stand-in for the Play services vision CameraSource (no camera device on this JVM): what the camera
// sees is the text file named by the system property textline.camera.scene (read again for each
// frame, so a test may replace it while scanning), one line per text line
// "left top right bottom<TAB>text" in frame pixels, a blank line between blocks, '#' comments, and an
// optional first line "frame <width> <height>". A line "---" separates frames: the camera shows them
// in turn, from the first, over and over. No property or no file: frames with no text.
package com.google.android.gms.vision;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.google.android.gms.common.images.Size;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

public class CameraSource {
    public Context a;
    /** Guards starting and stopping. */
    public final Object b = new Object();
    /** The device camera; there is none, so it stays null. */
    public Camera c;
    /** Facing (0 back). */
    public int d;
    /** Frame size, once started. */
    public Size f;
    /** Frames per second. */
    public float g;
    /** Requested preview height and width. */
    public int h, i;
    /** Autofocus. */
    public boolean j;
    /** The frame processing thread, while running. */
    public Thread l;
    public a_3 m;
    /** Frame buffers; the camera keeps none here, the app only clears it on release. */
    public final Map<byte[], ByteBuffer> n = new HashMap<>();
    /** The scene file, if named. */
    private Path k;
    /** Frames shown so far. */
    private int shown;

    public CameraSource(Object unused) {
    }

    /** Starts the camera: reads the scene, sets the frame size and starts the processing thread. */
    public void a(SurfaceHolder holder) throws IOException {
        synchronized (b) {
            if (l != null) {
                return;
            }
            String name = System.getProperty("textline.camera.scene");
            k = name == null ? null : Path.of(name);
            shown = 0;
            int width = i;
            int height = h;
            for (String line : new String(scene(), StandardCharsets.UTF_8).split("\\R")) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                if (line.startsWith("frame ")) {
                    String[] size = line.split("\\s+");
                    width = Integer.parseInt(size[1]);
                    height = Integer.parseInt(size[2]);
                }
                break;
            }
            f = new Size(width, height);
            synchronized (m.d) {
                m.e = true;
            }
            l = new Thread(m, "camera-frames");
            l.setDaemon(true);
            l.start();
        }
    }

    /** What the camera sees now: the scene file's bytes, none if there is no scene file. */
    private byte[] scene() throws IOException {
        return k != null && Files.exists(k) ? Files.readAllBytes(k) : new byte[0];
    }

    /** The scene's next frame: its frames are split at "---" lines and shown in turn. */
    private byte[] next() throws IOException {
        String[] frames = new String(scene(), StandardCharsets.UTF_8).split("(?m)^[ \\t]*---[ \\t]*$");
        return frames.length == 0 ? new byte[0]
                : frames[shown++ % frames.length].getBytes(StandardCharsets.UTF_8);
    }

    /** Every 1/fps s while active, takes a frame (the scene file read again) to the detector. */
    public class a_3 implements Runnable {
        public final Object d = new Object();
        public boolean e;
        private final Detector detector;

        public a_3(Detector detector) {
            this.detector = detector;
        }

        @Override
        public void run() {
            long period = Math.max(1L, (long) (1000 / g));
            while (true) {
                synchronized (d) {
                    try {
                        if (e) {
                            d.wait(period);
                        }
                    } catch (InterruptedException ex) {
                        return;
                    }
                    if (!e) {
                        return;
                    }
                }
                byte[] bytes;
                try {
                    bytes = next();
                } catch (IOException ex) {
                    bytes = new byte[0];
                }
                ByteBuffer frame = ByteBuffer.wrap(bytes).asReadOnlyBuffer();
                detector.e(frame);
            }
        }
    }
}
