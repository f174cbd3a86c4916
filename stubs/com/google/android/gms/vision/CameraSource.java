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
    public static final int CAMERA_FACING_BACK = 0;

    public Context mContext;
    /** Guards starting and stopping. */
    public final Object mCameraLock = new Object();
    /** The device camera; there is none, so it stays null. */
    public Camera mCamera;
    /** Facing (CAMERA_FACING_BACK, 0, is the back camera). */
    public int mFacing;
    /** Frame size, once started. */
    public Size mPreviewSize;
    /** Frames per second. */
    public float mRequestedFps;
    /** Requested preview height and width. */
    public int mRequestedPreviewHeight, mRequestedPreviewWidth;
    /** Autofocus. */
    public boolean mAutoFocusEnabled;
    /** The frame processing thread, while running. */
    public Thread mProcessingThread;
    public FrameProcessingRunnable mFrameProcessor;
    /** Frame buffers; the camera keeps none here, the app only clears it on release. */
    public final Map<byte[], ByteBuffer> mBytesToByteBuffer = new HashMap<>();
    /** The scene file, if named. */
    private Path sceneFile;
    /** Frames shown so far. */
    private int shown;

    public CameraSource(Object unused) {
    }

    /** Starts the camera: reads the scene, sets the frame size and starts the processing thread. */
    public void start(SurfaceHolder holder) throws IOException {
        synchronized (mCameraLock) {
            if (mProcessingThread != null) {
                return;
            }
            String name = System.getProperty("textline.camera.scene");
            sceneFile = name == null ? null : Path.of(name);
            shown = 0;
            int width = mRequestedPreviewWidth;
            int height = mRequestedPreviewHeight;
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
            mPreviewSize = new Size(width, height);
            synchronized (mFrameProcessor.mLock) {
                mFrameProcessor.mActive = true;
            }
            mProcessingThread = new Thread(mFrameProcessor, "camera-frames");
            mProcessingThread.setDaemon(true);
            mProcessingThread.start();
        }
    }

    /** What the camera sees now: the scene file's bytes, none if there is no scene file. */
    private byte[] scene() throws IOException {
        return sceneFile != null && Files.exists(sceneFile) ? Files.readAllBytes(sceneFile) : new byte[0];
    }

    /** The scene's next frame: its frames are split at "---" lines and shown in turn. */
    private byte[] next() throws IOException {
        String[] frames = new String(scene(), StandardCharsets.UTF_8).split("(?m)^[ \\t]*---[ \\t]*$");
        return frames.length == 0 ? new byte[0]
                : frames[shown++ % frames.length].getBytes(StandardCharsets.UTF_8);
    }

    /** Every 1/fps s while active, takes a frame (the scene file read again) to the detector. */
    public class FrameProcessingRunnable implements Runnable {
        public final Object mLock = new Object();
        public boolean mActive;
        private final Detector detector;

        public FrameProcessingRunnable(Detector detector) {
            this.detector = detector;
        }

        @Override
        public void run() {
            long period = Math.max(1L, (long) (1000 / mRequestedFps));
            while (true) {
                synchronized (mLock) {
                    try {
                        if (mActive) {
                            mLock.wait(period);
                        }
                    } catch (InterruptedException ex) {
                        return;
                    }
                    if (!mActive) {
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
                detector.receiveFrame(frame);
            }
        }
    }
}
