/*
 * Runs a live camera preview, passes its frames to a text recognizer, and keeps the recognized
 * lines that cross a horizontal scan line as candidate codes in eight slots. Once one code repeats
 * often enough, or a frame or duplicate limit is reached, it shows the one or two most repeated
 * codes with query, save, web-search, copy and share buttons. onResume reads the preferences and
 * builds the camera source, surfaceCreated starts it, and every result arrives in
 * receiveDetections because onCreate registers this activity as the recognizer's processor.
 * receiveDetections is called on the frame-processing thread and hands all view work to the UI
 * thread, where the final step calls surfaceDestroyed to stop frames and release the camera.
 */
package com.galrirex.javie.textline_scanner;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuCompat;
import androidx.preference.PreferenceManager;

import app.ui.listeners.CodeSlot;
import app.ui.listeners.ScanCodeRunnable;
import app.ui.listeners.ScanResult;

import app.pages.HelpDialogFragment;
import app.pages.Page;
import app.pages.RecordDialogs;

import com.google.android.gms.common.images.Size;
import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.text.Line;
import com.google.android.gms.vision.text.Text;
import com.google.android.gms.vision.text.TextBlock;
import com.google.android.gms.vision.text.TextRecognizer;
import com.google.android.gms.vision.text.internal.BlockBounds;
import com.google.android.gms.vision.text.internal.OcrEngine;
import com.google.android.gms.vision.text.internal.OcrOptions;
import com.google.android.gms.vision.text.internal.RecognizedLine;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class ScanCode extends AppCompatActivity implements SurfaceHolder.Callback, Detector.Processor {
    /**
     * Stays null until onResume builds it, and it is rebuilt only when the scanning mode changes.
     * While it is null, surfaceCreated fails into its catch block and surfaceDestroyed returns at
     * once.
     */
    public CameraSource cameraSource;
    public SurfaceView surfaceView;
    public TextRecognizer textDetector;
    /**
     * Scratch buffer for the chosen line after optional space removal; it is emptied at the start
     * of each frame's store step.
     */
    public StringBuilder codeBuilder;
    /**
     * Used only as the view whose post() puts the per-frame result step on the UI thread.
     */
    public TextView doNotDeleteTextView;
    public TextView tvScanningMode;
    /**
     * Eight candidate codes. A new text goes into the first slot whose value equals "", and a text
     * equal to a filled slot raises that slot's count. After the final sort, slots 0 and 1 hold
     * the most repeated codes, and these two are the ones the buttons and saved state use.
     */
    public CodeSlot[] codeSlots;
    public EditText editTextFirstCode;
    public EditText editTextSecondCode;
    public Button btnScanAgain;
    public Button btnDisplayText;
    public Button btnFirstQuery, btnSecondQuery;
    public Button btnFirstSave, btnSecondSave;
    public Button btnFirstWebSearch, btnSecondWebSearch;
    public Button btnFirstShare, btnSecondShare;
    /**
     * The launching intent; onBtnClickRestartScanning starts it again to get a fresh activity.
     */
    public Intent startIntent;
    public Toolbar toolbar;
    /**
     * Last accepted text of the current frame. It is shared by the frame thread and the UI step,
     * both of which lock on this object, so the reference must never be replaced.
     */
    public StringBuilder lastCodeBuilder;
    /**
     * Read from the "FPS" preference (default 4). It sets frameSkip and scaleFactor, is the
     * requested camera frame rate, and gives the early stop threshold (int) fps * 2.
     */
    public float fps = 4.0f;

    public RelativeLayout interlinesLayout;

    /**
     * Once true, receiveDetections stores no more codes, and the next UI step shows the results
     * and stops the camera.
     */
    public boolean stopScanning = false;

    /**
     * Number of frames whose text matched a code already stored in a slot.
     */
    public int duplicateCount = 0;
    /**
     * Count of the slot matched most recently, which is not necessarily the highest count; it is
     * compared with frameSkip.
     */
    public int maxRepeatCount = 0;
    /**
     * Set to j + 1 when slot j is filled, so it equals the number of distinct codes stored.
     */
    public int codeCount = 0;
    public int frameCount = 0;
    /**
     * A code must repeat more than this many times before scanning stops: 3 at 4 fps, 2 at 2 fps,
     * 1 otherwise.
     */
    public int frameSkip = 3;

    /**
     * Display size in pixels. It is the base for the requested preview size and the divisor that
     * maps screen y to frame y.
     */
    public int screenWidth = 0;
    public int screenHeight = 0;

    /**
     * Requested preview size, set in onResume from the screen size, the mode and scaleFactor.
     */
    public int previewHeight = 0; // pixel
    public int previewWidth = 0;  // pixel
    /**
     * Y of the scan line in frame coordinates. Lines whose top lies below it are ignored.
     */
    public int scanLineY;

    /**
     * The two different start values make the first onResume see a mode change and build the
     * camera source.
     */
    public String currentScanningMode = "dummy_current";
    public String previousScanningMode = "dummy_previous";

    /**
     * When true, copy and share append the time of the scan.
     */
    public boolean displayScanningTime = false;

    /**
     * Shrinks the requested preview: 1.0 at 4 fps, 0.75 at 2 fps, 0.5 otherwise.
     */
    public double scaleFactor = 1.0D;

    public boolean removeBlankSpaces;

    /**
     * Set when a scan ends with at least one code and reset to null when none is found; save, copy
     * and share use it.
     */
    public Date scanDate = null;

    /**
     * Nothing to do here: the preview size is fixed when onResume builds the camera source.
     */
    @Override  @SuppressWarnings("EmptyMethod")
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) { }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // Without the camera permission it asks for it with request code 1 and returns;
        // onRequestPermissionsResult then starts the camera. Any exception, including one from a
        // camera source that was never built, ends in the toast.
        try {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
                return;
            }
            cameraSource.start(surfaceView.getHolder());
        } catch (Exception e) { e.printStackTrace();
            Toast.makeText(this, getString(R.string.t_sca_camera_not_started), Toast.LENGTH_LONG).show(); }
    }

    public void onBtnClickRestartScanning(View view) {
        // Finishing first and then starting the same intent gives a new instance with empty slots
        // and zeroed counters.
        finish();
        startActivity(startIntent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A saved PID that differs from the current process means the process was restarted, so
        // the app is relaunched from MainActivity in a cleared task.
        if ((savedInstanceState != null) &&
                (!String.valueOf(android.os.Process.myPid()).equals(savedInstanceState.getString("outPID")))) {
            Intent startNewApp = new Intent(this, MainActivity.class);
            startNewApp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(startNewApp);
            finish();
        }

        setContentView(R.layout.activity_scan_code);

        toolbar = findViewById(R.id.app_toolbar_00);
        getDelegate().setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_mod_24dp);
        // mutate() gives this toolbar its own background state, so setting it fully transparent
        // does not change other users of the same drawable.
        toolbar.getBackground().mutate().setAlpha(0);
        toolbar.setOverflowIcon(getDrawable(R.drawable.ic_round_more_vert_mod_24));

        interlinesLayout = findViewById(R.id.relative_layout_interlines);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        // getInt is widened to float. Any value other than 4 or 2 falls into the last branch, for
        // example 1 gives frameSkip 1 and scaleFactor 0.5.
        fps = PreferenceManager.getDefaultSharedPreferences(this).
                getInt("FPS", 4);
        if (fps == 4) {
            frameSkip = 3;
            scaleFactor = 1.0D;
        } else {
            if (fps == 2) {
                frameSkip = 2;
                scaleFactor = 0.75D;
            } else {
                frameSkip = 1;
                scaleFactor = 0.5D;
            }
        }

        surfaceView = findViewById(R.id.surface_camera_view);

        doNotDeleteTextView = findViewById(R.id.tv_do_not_delete);
        btnDisplayText = findViewById(R.id.btn_display_text);
        editTextFirstCode = findViewById(R.id.etext_first_code);
        editTextSecondCode = findViewById(R.id.etext_second_code);
        btnFirstQuery = findViewById(R.id.btn_1st_code_query);
        btnFirstSave = findViewById(R.id.btn_1st_code_save);
        btnFirstShare = findViewById(R.id.btn_1st_code_share);
        btnFirstWebSearch = findViewById(R.id.btn_1st_code_web_search);
        btnSecondQuery = findViewById(R.id.btn_2nd_code_query);
        btnSecondSave = findViewById(R.id.btn_2nd_code_save);
        btnSecondShare = findViewById(R.id.btn_2nd_code_share);
        btnSecondWebSearch = findViewById(R.id.btn_2nd_code_web_search);
        btnScanAgain = findViewById(R.id.btn_scan_again);
        btnScanAgain.setVisibility(View.INVISIBLE);

        // Only the live-text button and the mode label start visible; the result fields and their
        // buttons appear when scanning stops.
        btnDisplayText.setVisibility(View.VISIBLE);
        editTextFirstCode.setVisibility(View.INVISIBLE);
        editTextSecondCode.setVisibility(View.INVISIBLE);
        btnFirstQuery.setVisibility(View.INVISIBLE);
        btnFirstSave.setVisibility(View.INVISIBLE);
        btnFirstShare.setVisibility(View.INVISIBLE);
        btnFirstWebSearch.setVisibility(View.INVISIBLE);
        btnSecondQuery.setVisibility(View.INVISIBLE);
        btnSecondSave.setVisibility(View.INVISIBLE);
        btnSecondShare.setVisibility(View.INVISIBLE);
        btnSecondWebSearch.setVisibility(View.INVISIBLE);
        tvScanningMode = findViewById(R.id.id_display_scanning_mode);
        tvScanningMode.setVisibility(View.VISIBLE);

        codeBuilder = new StringBuilder();
        // Created once and kept for the whole activity, because the two threads lock on this
        // object.
        lastCodeBuilder = new StringBuilder();
        startIntent = getIntent();

        // The size 8 matches the slot loop and the codeCount > 7 stop rule in receiveDetections.
        codeSlots = new CodeSlot[8];
        for (int i = 0; i < 8; i++)
            codeSlots[i] = new CodeSlot();

        // The recognizer is built directly on an OCR engine with default options. The processor is
        // assigned while holding the recognizer's processor lock, so the thread that delivers
        // detections sees this activity.
        OcrEngine ocrEngine = new OcrEngine(getApplicationContext(), new OcrOptions());
        textDetector = new TextRecognizer(ocrEngine, null);
        // surfaceCreated and surfaceDestroyed start and release the camera through this callback.
        surfaceView.getHolder().addCallback(this);
        // register this activity as the processor of the detector's results
        synchronized (textDetector.mProcessorLock) {
            textDetector.mProcessor = this;
        }
    }

    public final void hideKeyboard(View view) {
        // A null view is ignored.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
            assert imm != null;
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void onBtnClick1stQuery(View view) {
        hideKeyboard(view);
        // Each action first copies the edited text back into its slot, so onSaveInstanceState
        // keeps the user's edits.
        codeSlots[0].setValue(editTextFirstCode.getText().toString());
        RecordDialogs.showQueryResults(editTextFirstCode.getText().toString(), this);
    }

    public void onBtnClick2ndQuery(View view) {
        hideKeyboard(view);
        codeSlots[1].setValue(editTextSecondCode.getText().toString());
        RecordDialogs.showQueryResults(editTextSecondCode.getText().toString(), this);
    }

    public void onBtnClick1stSave(View view) {
        hideKeyboard(view);
        codeSlots[0].setValue(editTextFirstCode.getText().toString());
        String savedCodeString = editTextFirstCode.getText().toString();
        Page page = new Page(savedCodeString,
                scanDate);

        // Subscribers save without restriction; for others RecordDialogs decides against its own
        // limit.
        if (RecordDialogs.isSubscribed(this)) {
            RecordDialogs.saveRecord(page, this);
        } else {
            RecordDialogs.saveRecordIfUnderLimit(page, this);
        }
    }

    public void onBtnClick2ndSave(View view) {
        hideKeyboard(view);
        codeSlots[1].setValue(editTextSecondCode.getText().toString());
        String savedCodeString = editTextSecondCode.getText().toString();
        Page page = new Page(savedCodeString,
                scanDate);

        if (RecordDialogs.isSubscribed(this)) {
            RecordDialogs.saveRecord(page, this);
        } else {
            RecordDialogs.saveRecordIfUnderLimit(page, this);
        }
    }

    public void onBtnClick1stWebSearch(View view) {
        hideKeyboard(view);
        codeSlots[0].setValue(editTextFirstCode.getText().toString());
        String s = editTextFirstCode.getText().toString();
        // WebSearch receives the code in the "textCodeToWebSearch" extra.
        Intent intent = new Intent(this, WebSearch.class);
        intent.putExtra("textCodeToWebSearch", s);
        startActivity(intent);
    }

    public void onBtnClick2ndWebSearch(View view) {
        hideKeyboard(view);
        codeSlots[1].setValue(editTextSecondCode.getText().toString());
        String s = editTextSecondCode.getText().toString();
        Intent intent = new Intent(this, WebSearch.class);
        intent.putExtra("textCodeToWebSearch", s);
        startActivity(intent);
    }

    public void onBtnClick1stCopy(View view) {
        hideKeyboard(view);
        codeSlots[0].setValue(editTextFirstCode.getText().toString());
        copyToClipboard(editTextFirstCode.getText().toString());
    }

    public void onBtnClick2ndCopy(View view) {
        hideKeyboard(view);
        codeSlots[1].setValue(editTextSecondCode.getText().toString());
        copyToClipboard(editTextSecondCode.getText().toString());
    }

    public void onBtnClick1stShare(View view) {
        hideKeyboard(view);
        codeSlots[0].setValue(editTextFirstCode.getText().toString());
        shareText(editTextFirstCode.getText().toString());
    }

    public void onBtnClick2ndShare(View view) {
        hideKeyboard(view);
        codeSlots[1].setValue(editTextSecondCode.getText().toString());
        shareText(editTextSecondCode.getText().toString());
    }

    @Override
    public void receiveDetections(Detector.Detections detections) {
        // Per frame: place the scan line, update the frame counters and stop rules, collect the
        // lines that cross the line, pick the largest one, store it in a slot, and post the UI
        // step.
        SparseArray<TextBlock> localTextBlocks = detections.mDetectedItems;

        // scanLineY is recomputed on every frame once frame dimensions exist. In guiding-line mode
        // the screen y of the middle of the interlines layout is scaled by
        // frameDimensions.mHeight / screenHeight. Example: toolbar 150, interlines 400, screen
        // 2000, mHeight 1000 gives (150 + 200) * 1000 / 2000 = 175. In other modes the line sits
        // at a quarter of mHeight.
        Size frameDimensions = cameraSource.mPreviewSize;
        if (frameDimensions != null) {
            if (currentScanningMode.equals(getString(R.string.scanning_mode_guiding_line_str)))
                scanLineY = (int) ( ( (float) ( toolbar.getHeight() + interlinesLayout.getHeight() / 2 ) ) *
                        (float) frameDimensions.mHeight /
                        (float) screenHeight);
            else
                scanLineY = frameDimensions.mHeight / 4;
        }

        // Posted to the UI thread because this method runs on the frame thread.
        runOnUiThread(new Runnable() {
            @SuppressLint("UseCompatLoadingForDrawables")
            @Override
            public void run() {
            btnDisplayText.setVisibility(View.VISIBLE);
            }
        });

        ++frameCount;
        // Early stop rules. At 4 fps the threshold is 8, so on frame 9 with codeCount 1 and
        // duplicateCount 1 scanning stops. It also stops when all eight slots are used (codeCount
        // 8), after more than 10 duplicates, or after 10 frames with no code.
        if ((frameCount > (int) fps * 2 && duplicateCount < 2 && codeCount < 2) ||
                (codeCount > 7) || (duplicateCount > 10) ||
                (frameCount > 10 && codeCount == 0)) {
            stopScanning = true;
        }

        // Breaking out of this label skips the slot update for the frame, but the UI step below is
        // still posted. If stopScanning is already set, the first candidate line triggers the
        // break.
        processing:
        if (localTextBlocks.size() != 0) {

            // Keyed by a running index n that counts across all blocks of the frame.
            SparseArray<ScanResult> linesToBeScanned = new SparseArray<>();

            int n = 0;
            for (int i = 0; i < localTextBlocks.size(); i++) {


            TextBlock block = localTextBlocks.valueAt(i);
            String strFull = block.getValue();
                StringBuilder strLinesSB = new StringBuilder(strFull);
            // The bounding box is computed only when missing and is then cached on the block.
            if (block.mBoundingBox == null) {
                block.mBoundingBox = BlockBounds.of(block);
            }
            Rect blockBoundingBox = block.mBoundingBox;
                RectF rectTextF = new RectF(blockBoundingBox);

            // imprecise approach:
            if ((int) rectTextF.top > scanLineY)
                continue;
            // In guiding-line mode a block must straddle the line (top <= scanLineY <= bottom). In
            // the other modes any block starting above the line qualifies.
            if (currentScanningMode.equals(getString(R.string.scanning_mode_guiding_line_str)))
                if ((int) rectTextF.bottom < scanLineY)
                    continue;



                // Lines are counted from newlines, and the block height is split evenly among
                // them. Example: a block from 100 to 160 with three lines gives lineHeight 20.
                int linesNum = 1;
            for (int k = 0; k < strLinesSB.length(); k++)
                if (strLinesSB.charAt(k) == '\n')
                    linesNum++;
                float lineHeight = (rectTextF.bottom - rectTextF.top) / (float) linesNum;

            List<Line> lines;
            // An empty mRecognizedLines yields no lines. Otherwise the line list is built once and
            // cached in mComponents on the block, so later reads reuse it.
            if (block.mRecognizedLines.length == 0) {
                lines = new ArrayList<>(0);
            } else {
                if (block.mComponents == null) {
                    block.mComponents = new ArrayList<>(block.mRecognizedLines.length);
                    for (RecognizedLine component : block.mRecognizedLines) {
                        block.mComponents.add(new Line(component));
                    }
                }
                lines = block.mComponents;
            }
            int lineIndex = 0;
            for (Text line : lines) {

                Rect lineBoundingBox = line.getBoundingBox();
                    RectF rectLine = new RectF(lineBoundingBox);
                    ScanResult lineResult = new ScanResult();
                    lineResult.text = line.getValue();

                // Line bounds are built from the block top and an even share of its height; only
                // left and right come from the line's own rect. lineIndex is incremented before the filter
                // below, so a skipped line still uses up its slot. Later lines keep their offset,
                // e.g. the third line always starts at top + 2 * lineHeight.
                rectLine.top = lineIndex++ * lineHeight + rectTextF.top;
                rectLine.bottom = rectLine.top + lineHeight;
                if (rectLine.top > scanLineY)
                    continue;
                if (currentScanningMode.equals(getString(R.string.scanning_mode_guiding_line_str)))
                    if (rectLine.bottom <= scanLineY)
                        continue;

                    // Copies the values into the bounds object that lineResult already holds.
                    RectF currentBounds = lineResult.bounds;
                    currentBounds.left = rectLine.left;
                    currentBounds.top = rectLine.top;
                    currentBounds.right = rectLine.right;
                    currentBounds.bottom = rectLine.bottom;
                    linesToBeScanned.append(n, lineResult);
                ++n;
            }
            }

        // linesToBeScanned contains the details of the box where to scan

        StringBuilder newValue = new StringBuilder();
        StringBuilder textCopy = new StringBuilder();

            // Keeps the index of the tallest line. A line also wins if both its height and width
            // exceed 90% of the current best, so a 19x95 line replaces a 20x100 one because 19 >
            // 18 and 95 > 90.
            double maxRectHeight = 0;
            double maxRectWidth = 0;
            int maxRectIndex = -1;
            ScanResult candidate;
            for (int i = 0; i < linesToBeScanned.size(); i++) {
                candidate = linesToBeScanned.valueAt(i);
                if (candidate == null)
                    break processing;
                if (stopScanning)
                    break processing;

                newValue.setLength(0);
                newValue.append(candidate.text);
                textCopy.setLength(0);
                textCopy.append(candidate.text);

            if (newValue.length() != 0) {

                // let's localize the largest rectangle/blob with text
                int lineEnd = newValue.indexOf("\n");
                if (lineEnd != -1) {
                        String firstRow = newValue.substring(0, lineEnd);
                        textCopy = new StringBuilder(firstRow);
                        newValue.setLength(0);
                        newValue.append(textCopy);
                }
                    RectF candidateBox = new RectF(candidate.bounds.left, candidate.bounds.top, candidate.bounds.right, candidate.bounds.bottom);
                    if ((candidateBox.height() > maxRectHeight) ||
                            ((candidateBox.height() > 0.9 * maxRectHeight) &&
                                    (candidateBox.width() > 0.9 * maxRectWidth))) {
                        maxRectHeight = candidateBox.height();
                        maxRectWidth = candidateBox.width();
                        maxRectIndex = i;
                        }
                }
            }
            if (maxRectIndex != -1) {
                // The winner's full text is loaded again, and this becomes the code candidate.
                candidate = linesToBeScanned.valueAt(maxRectIndex);
                newValue.setLength(0);
                newValue.append(candidate.text);

                // The accepted code length is 1 to 140 characters, counted after space removal.
                int codeMaxCharLimit = 140;
                int codeMinCharLimit = 1;
            for (int i = 0; i < 1; i++) {

                codeBuilder.setLength(0);

                // Let's try to eliminate blank spaces
                if (removeBlankSpaces) {
                    // Only the ' ' character is removed; tabs and other whitespace stay.
                    for (int j = 0; j < newValue.length(); j++)
                        if (newValue.charAt(j) != ' ')
                            codeBuilder.append(newValue.charAt(j));
                } else
                    codeBuilder.append(newValue);


                // The UI thread shows and clears lastCodeBuilder: both hold its lock meanwhile.
                synchronized (lastCodeBuilder) {
                lastCodeBuilder.setLength(0);
                lastCodeBuilder.append(codeBuilder);
                // Text that is empty after removal, or longer than 140 characters, is not stored.
                // The UI step still shows what is in lastCodeBuilder.
                if ((lastCodeBuilder.length() >= codeMinCharLimit) &&
                        (lastCodeBuilder.length() <= codeMaxCharLimit)) {


                    // Slots fill in order, so the first empty slot ends the search. Example: with
                    // slots "A", "B", "" the text "B" raises slot 1, while "C" fills slot 2 and
                    // sets codeCount to 3. When all eight slots are taken and none match, nothing
                    // is stored.
                    for (int j = 0; j < 8; j++) {

                        if (codeSlots[j].getValue().equals("")) {
                            codeSlots[j].setValue(lastCodeBuilder.toString());
                            codeCount = j + 1;
                            break;
                        } else {
                            if (codeSlots[j].getValue().equals(lastCodeBuilder.toString())) {
                                ++codeSlots[j].count;
                                maxRepeatCount = codeSlots[j].count;
                                ++duplicateCount;
                                break;
                            }
                        }
                    }
                }
                }

                // Stops once the last matched code has repeated more than frameSkip times. First
                // it partly sorts by count so that positions 0 and 1 hold the two highest counts
                // among the first codeCount slots. Counts 1, 4, 2 become 4, 1, 2 and then 4, 2, 1.
                if (maxRepeatCount > frameSkip) {
                    if (codeCount > 1) {
                        for (int k = 0; k < 2; k++) {
                            for (int m = k + 1; m < codeCount; m++) {
                                if (codeSlots[k].count < codeSlots[m].count) { // automatic sort
                                    CodeSlot temporary = codeSlots[k];
                                    codeSlots[k] = codeSlots[m];
                                    codeSlots[m] = temporary;
                                }
                            }
                        }
                    }
                    stopScanning = true;
                }
            }
            }
        }

        // post() runs this on the UI thread, so the runOnUiThread calls inside it run at once, in
        // the order written.
        doNotDeleteTextView.post(new Runnable() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public void run() {
                // Shows the result by codeCount: no code gives the "not found" text and a null
                // scanDate, more than one gives two fields, and exactly one gives one field. Then
                // it swaps in the scan-again button and stops the camera.
                if (stopScanning) {

                        if (codeCount == 0) {
                        scanDate = null;
                        runOnUiThread(new Runnable() {
                            public void run() {
                                    editTextFirstCode.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                                    editTextFirstCode.setLines(5);
                                    editTextFirstCode.setSingleLine(false);
                                    editTextFirstCode.setGravity(Gravity.START);
                                    editTextFirstCode.setTypeface(null, Typeface.BOLD_ITALIC);
                                    editTextFirstCode.setText(R.string.code_not_found);
                                    editTextFirstCode.setVisibility(View.VISIBLE);
                                    editTextFirstCode.setScrollBarFadeDuration(25000);
                                    editTextFirstCode.setFocusable(false);
                                    btnDisplayText.setVisibility(View.INVISIBLE);
                                    tvScanningMode.setVisibility(View.VISIBLE);
                            }
                        });
                    } else if (codeCount > 1) {
                            scanDate = new Date();
                        runOnUiThread(new ScanCodeRunnable(ScanCode.this));
                        // These setText calls run on the UI thread because the whole runnable was
                        // posted there.
                        editTextFirstCode.setText(codeSlots[0].getValue());
                        editTextSecondCode.setText(codeSlots[1].getValue());
                            runOnUiThread(new Runnable() {
                            public void run() {
                                editTextFirstCode.setVisibility(View.VISIBLE);
                                editTextSecondCode.setVisibility(View.VISIBLE);
                                btnFirstQuery.setVisibility(View.VISIBLE);
                                btnFirstSave.setVisibility(View.VISIBLE);
                                btnFirstShare.setVisibility(View.VISIBLE);
                                btnFirstWebSearch.setVisibility(View.VISIBLE);
                                btnSecondQuery.setVisibility(View.VISIBLE);
                                btnSecondSave.setVisibility(View.VISIBLE);
                                btnSecondShare.setVisibility(View.VISIBLE);
                                btnSecondWebSearch.setVisibility(View.VISIBLE);
                                btnDisplayText.setVisibility(View.INVISIBLE);
                                tvScanningMode.setVisibility(View.INVISIBLE);
                            }
                        });
                    } else {
                            scanDate = new Date();
                        runOnUiThread(new ScanCodeRunnable(ScanCode.this));
                        editTextFirstCode.setText(codeSlots[0].getValue());
                            runOnUiThread(new Runnable() {
                            public void run() {
                                editTextFirstCode.setVisibility(View.VISIBLE);
                                btnFirstQuery.setVisibility(View.VISIBLE);
                                btnFirstSave.setVisibility(View.VISIBLE);
                                btnFirstShare.setVisibility(View.VISIBLE);
                                btnFirstWebSearch.setVisibility(View.VISIBLE);
                                btnDisplayText.setVisibility(View.INVISIBLE);
                                tvScanningMode.setVisibility(View.INVISIBLE);
                            }
                        });
                    }

                    runOnUiThread(new Runnable() {
                        public void run() {
                            btnDisplayText.setVisibility(View.INVISIBLE);
                            btnScanAgain.setVisibility(View.VISIBLE);
                        }
                    });

                    // It is essential to stop scanning at this point
                    surfaceDestroyed(surfaceView.getHolder());
                } else {
                    // Further stop rules are checked here on the UI thread: more than 10 frames
                    // with no code, or more than 15 frames with fewer than 3 duplicates. They take
                    // effect on the next frame.
                    if (((frameCount > 10) && (codeCount == 0)) || ((frameCount > 15) && (duplicateCount < 3))) {
                        stopScanning = true;
                    }
                }
                // The text is read before setLength(0) clears it, because runOnUiThread runs at
                // once on this thread. Clearing it makes a frame that accepts nothing show "...".
                // Below API 26 the button always shows "...".
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    synchronized (lastCodeBuilder) {
                    if ((lastCodeBuilder != null) && (lastCodeBuilder.length() != 0))
                        runOnUiThread(new Runnable() {
                        public void run() {
                            btnDisplayText.setInputType(InputType.TYPE_CLASS_TEXT);
                            btnDisplayText.setText(lastCodeBuilder.toString());
                        }
                    });
                    else {
                        if ((lastCodeBuilder == null) || (lastCodeBuilder.length() == 0))
                            runOnUiThread(new Runnable() {
                                public void run() { btnDisplayText.setText("..."); }
                            });
                    }
                    lastCodeBuilder.setLength(0); } }
                else {
                    runOnUiThread(new Runnable() {
                        public void run() { btnDisplayText.setText("..."); }
                    });
            }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates menu_01 with dividers between its groups.
        super.onCreateOptionsMenu(menu);
        // Inflate the menu; this adds items to the action bar if it is present.
        MenuInflater inflater = this.getMenuInflater();
        inflater.inflate(R.menu.menu_01, menu);
        MenuCompat.setGroupDividerEnabled(menu, true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Opens the settings activity by class name, shows the last 5 records, shows help, or
        // finishes on Home. Every path returns true, including unknown items.
        switch (item.getItemId()) {
            case R.id.menu_01_scanning_settings:
                startActivity(new Intent()
                        .setClassName(this, "com.galrirex.javie.textline_scanner.ScanningSettingsActivity"));
                return true;
            case R.id.menu_01_display_history:
                RecordDialogs.showLastRecords(displayScanningTime, 5, this);
                return true;
            case R.id.menu_01_help:
                HelpDialogFragment fragment = new HelpDialogFragment("helppage_scan_code_activity");
                fragment.show(getSupportFragmentManager(), "HelpPage");
                return true;
            case android.R.id.home:
                finish();
                return true;
            default:
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applies the stored language to the default locale and to the resource configuration.
        String language_to_load = PreferenceManager.getDefaultSharedPreferences(this).getString("key_app_language", "");
        Configuration config = getResources().getConfiguration();
        Locale locale = new Locale( language_to_load );
        Locale.setDefault(locale);
        config.setLocale(locale);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        @SuppressWarnings("unused")
        android.content.res.Resources resources = new android.content.res.Resources(
                getAssets(), dm, config);

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The mode preference is read on every resume, so returning from the settings screen with
        // a new mode rebuilds the camera source.
        currentScanningMode = sharedPreferences.getString("key_scanning_mode", "");

        // The camera source is rebuilt only when the mode changed since the last resume, or when
        // none was built yet (a re-created screen restores the mode). The "dummy_previous" start
        // value forces a build on the first resume. Breaking out of this label also skips the
        // display-time setting.
        readSettings:
        {
        // if preferences != prefs then instantiate again
        if (!previousScanningMode.equals(currentScanningMode) || cameraSource == null) {
            // Example for a 1080x2160 screen at scale 0.75: fast mode requests 270x540, while
            // robust and guiding-line modes request 810x1620. The interlines guide is shown only
            // in guiding-line mode.
            if (currentScanningMode.equals(getString(R.string.scanning_mode_fast_str))) {
                previewWidth = (int) (screenWidth * scaleFactor / 3);
                previewHeight = (int) (screenHeight * scaleFactor / 3);
                interlinesLayout.setVisibility(View.INVISIBLE);
            } else {
                if (currentScanningMode.equals(getString(R.string.scanning_mode_robust_str))) {
                    previewWidth = (int) (screenWidth * scaleFactor);
                    previewHeight = (int) (screenHeight * scaleFactor);
                    interlinesLayout.setVisibility(View.INVISIBLE);
                } else {
                    if (currentScanningMode.equals(getString(R.string.scanning_mode_guiding_line_str))) {
                        previewWidth = (int) (screenWidth * scaleFactor);
                        previewHeight = (int) (screenHeight * scaleFactor);
                        interlinesLayout.setVisibility(View.VISIBLE);
                    } else {
                        // An unknown mode ends the activity and leaves previousScanningMode
                        // unchanged.
                        previewWidth = screenWidth;
                        previewHeight = screenHeight;
                        Toast.makeText(this, "Please re-install the App. Scanning mode not recognized.\nSC.rPaS.00", Toast.LENGTH_LONG).show();
                        finish();
                        break readSettings;
                    }
                }
            }
            // This is a provisional value; receiveDetections replaces it once frame dimensions
            // are known.
            scanLineY = previewHeight / 4;

            // The recognizer counts as ready only when its engine has a native handle.
            boolean isTextRecognizerOperational = this.textDetector.mEngine.getHandle() != null;
            // If the recognizer is not ready, cameraSource keeps its earlier value; while that is
            // null, the next resume tries again.
            if (!isTextRecognizerOperational) {
                Toast.makeText(this, getString(R.string.t_sca_rpas_txtrecognizer_not_op), Toast.LENGTH_LONG).show();
            } else {
                // The source uses the back camera with autofocus. Preview sides must be 1 to
                // 1000000 and fps must be above 0, otherwise an IllegalArgumentException is
                // thrown. Its frame processor wraps textDetector, which passes results to this
                // activity.
                cameraSource = null;
                Context context = getApplicationContext();
                // camera source feeding the text detector, back camera with auto focus
                TextRecognizer detector = textDetector;
                CameraSource source = new CameraSource(null);
                if (context == null) {
                    throw new IllegalArgumentException("No context supplied.");
                }
                if (detector == null) {
                    throw new IllegalArgumentException("No detector supplied.");
                }
                source.mContext = context;
                source.mFacing = CameraSource.CAMERA_FACING_BACK;
                int height = previewHeight;
                int width = previewWidth;
                if (height <= 0 || height > 1000000 || width <= 0 || width > 1000000) {
                    throw new IllegalArgumentException("Invalid preview size: " + height + "x" + width);
                }
                source.mRequestedPreviewHeight = height;
                source.mRequestedPreviewWidth = width;
                float requestedFps = fps;
                if (requestedFps <= 0.0f) {
                    throw new IllegalArgumentException("Invalid fps: " + requestedFps);
                }
                source.mRequestedFps = requestedFps;
                source.mAutoFocusEnabled = true;
                source.mFrameProcessor = source.new FrameProcessingRunnable(detector);
                cameraSource = source;

            }
            previousScanningMode = currentScanningMode;
        }

        // Each setting must match one of its two resource strings; any other value finishes the
        // activity.
        String blankSpacesString = sharedPreferences.getString("key_handle_blank_spaces", "");
        if (blankSpacesString.equals(getString(R.string.remove_blank_spaces_str))) {
            removeBlankSpaces = true;
        } else {
            if (blankSpacesString.equals(getString(R.string.keep_blank_spaces_str))) {
                removeBlankSpaces = false;
            } else {
                Toast.makeText(this, "Please re-start the App. Remove blank spaces (not recognized).\nSC.rPaS.02", Toast.LENGTH_LONG).show();
                finish();
                break readSettings;
            }
        }

        String displayScanningTimeString = sharedPreferences.getString("key_handle_display_scanning_time", "");
        if (displayScanningTimeString.equals(getString(R.string.display_scanning_time_str))) {
            displayScanningTime = true;
        } else {
            if (displayScanningTimeString.equals(getString(R.string.no_display_scanning_time_str))) {
                displayScanningTime = false;
            } else {
                Toast.makeText(this, "Please re-start the App. Display scanning time (not recognized).\nSC.rPaS.03", Toast.LENGTH_LONG).show();
                finish();
            }
        }
        }

        // This runs after the labelled block, even when the block finished the activity.
        btnDisplayText.setText("... Scanning ...");

        StringBuilder modeInfoString = new StringBuilder();
        StringBuilder instructionString = new StringBuilder();
        // Picks the instruction and hint texts. Any other mode shows a fixed warning instead.
        if (currentScanningMode.equals("mode_guiding_line")) {
            instructionString.append(getText(R.string.mode_entry_guiding_line));
            modeInfoString.append(getString(R.string.sc_select_with_guiding_line));
        } else {
            if (currentScanningMode.equals("mode_fast")) {
                instructionString.append(getText(R.string.mode_entry_fast));
                modeInfoString.append(getString(R.string.sc_place_text_above));
            } else {
                if (currentScanningMode.equals("mode_robust")) {
                    instructionString.append(getText(R.string.mode_entry_robust));
                    modeInfoString.append(getString(R.string.sc_place_text_above));
                } else {
                    instructionString.append("Please check your settings");
                    modeInfoString.append("Scanning mode not recognized");
                }
            }
        }
        @SuppressWarnings("StringBufferMayBeStringBuilder")
        StringBuilder sb = new StringBuilder(getString(R.string.field_title_scanning_mode));
        sb.append(": ");
        sb.append(instructionString);
        // The label reads: hint, newline, "<title>: <instruction>".
        tvScanningMode.setText(modeInfoString + "\n" + sb);
    }

    public void copyToClipboard(String string) {
        String dateString;

        // Appends a newline and the scan time in the form "[ [dd/MM/yyyy -- HH:mm:ss] ]". The
        // outer brackets come from this line and the inner ones from the pattern.
        if (displayScanningTime) {
            @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormat
                    = new SimpleDateFormat("[dd/MM/yyyy -- HH:mm:ss]");
            dateString = simpleDateFormat.format(scanDate);
            dateString =  "\n" + "[ " + dateString + " ]";
            string = string + dateString;
        }

        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        assert clipboard != null;
        ClipData clip = ClipData.newPlainText("label", string);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(this, getString(R.string.t_sca_nbcc_copied_msg),
                Toast.LENGTH_SHORT).show();
    }

    public void shareText(String string) {
        String dateString;
        String text = string;

        if (displayScanningTime) {
            @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormat
                    = new SimpleDateFormat("[dd/MM/yyyy -- HH:mm:ss]");
            // The formatted time is passed through RecordDialogs.localizeMonth before it is
            // appended.
            dateString = simpleDateFormat.format(scanDate);
            StringBuilder dateEnglishMonthsToLocalizedMonthsStringsStringBuilder =
                    RecordDialogs.localizeMonth(new StringBuilder(dateString), this);
            text = string + "\n" + dateEnglishMonthsToLocalizedMonthsStringsStringBuilder.toString() + "\n";
        }

        // For users without a subscription, the character at index 2 of the shared text becomes
        // 'X' when the code is longer than 4 characters, so "abcd5" becomes "abXd5". A promotion
        // text is appended and a centered toast explains the masking.
        if (!RecordDialogs.isSubscribed(this)) {
            StringBuilder sbStar = new StringBuilder(text);
            int l = string.length();
            if (l > 8) {
                sbStar.setCharAt(2, 'X');
            }
            if (l > 6 || l > 4) {
                sbStar.setCharAt(2, 'X');
            }

            Toast toast = Toast.makeText(this, "DEMO Ver.: abXd ... " + "\n" +
                    "PREMIUM: abcd ...", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();

            @SuppressWarnings("SpellCheckingInspection") String PromoText = getString(R.string.sc_demo_version_00_str) +
                    "\n" + "Demo version: abXd... (masked)" + "\n" + "Premium version: abcd...";
            text = sbStar + PromoText;
        }

        // Sends plain text with a subject through the system chooser.
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.sc_obcs_share_subject));
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
        startActivity(Intent.createChooser(sendIntent, getString(R.string.sc_obcs_share_chooser)));
    }

    @Override
    @SuppressLint("MissingPermission")
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Request code 1 is the one surfaceCreated uses. A denial does nothing, so the preview
        // stays stopped.
        if (requestCode != 1) {
            return;
        }

        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            try {
                cameraSource.start(surfaceView.getHolder());
            } catch (Exception e) {
                Toast.makeText(this, getString(R.string.t_sca_camera_not_started), Toast.LENGTH_LONG).show(); }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The PID lets onCreate tell a re-created activity in the same process from one in a
        // restarted process.
        outState.putString("outPID", String.valueOf(android.os.Process.myPid()));
        outState.putString("current_scanning_mode_str_key", currentScanningMode);
        outState.putString("previous_scanning_mode_str_key", previousScanningMode);
        // Always true, so a restored activity starts in the stopped state.
        outState.putBoolean("killRunnableFlag_key", true);
        outState.putInt("numberOfCodes_key", codeCount);
        if (codeSlots[0] != null)
            outState.putString("stringCodesArray_0_key", codeSlots[0].getValue());
        if (codeSlots[1] != null)
            outState.putString("stringCodesArray_1_key", codeSlots[1].getValue());
        // Always call the superclass so it can save the view hierarchy state
        super.onSaveInstanceState(outState);
    }

    /**
     * With stopScanning restored as true, the next frame stores nothing and its UI step shows the
     * restored codes according to codeCount. onResume still reloads the current mode from the
     * preferences afterwards.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Always call the superclass so it can restore the view hierarchy
        super.onRestoreInstanceState(savedInstanceState);

        // Restore state members from saved instance
        currentScanningMode = savedInstanceState.getString("current_scanning_mode_str_key");
        previousScanningMode = savedInstanceState.getString("previous_scanning_mode_str_key");
        stopScanning = savedInstanceState.getBoolean("killRunnableFlag_key");
        codeCount = savedInstanceState.getInt("numberOfCodes_key", 0);
        String code0 = savedInstanceState.getString("stringCodesArray_0_key", null);
        String code1 = savedInstanceState.getString("stringCodesArray_1_key", null);
        if (code0 != null)
            codeSlots[0].setValue(code0);
        if (code1 != null)
            codeSlots[1].setValue(code1);
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    /**
     * Called by the system and by the final UI step in receiveDetections, so it can run more than
     * once.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // release the camera source: stop frame processing and free the camera
        CameraSource source = this.cameraSource;
        // Teardown order: first clear mActive and wake waiters on mLock, then wait for the
        // processing thread, and only then stop and release the camera, so no frame is handled on
        // a released camera. With no camera source built there is nothing to release.
        if (source == null) return;
        synchronized (source.mCameraLock) {
            CameraSource.FrameProcessingRunnable frameProcessor = source.mFrameProcessor;
            synchronized (frameProcessor.mLock) {
                frameProcessor.mActive = false;
                frameProcessor.mLock.notifyAll();
            }
            Thread processingThread = source.mProcessingThread;
            if (processingThread != null) {
                try {
                    processingThread.join();
                } catch (InterruptedException e) {
                    Log.d("CameraSource", "Frame processing thread interrupted on release.");
                }
                source.mProcessingThread = null;
            }
            // The preview is stopped and its targets detached before release, and mCamera is
            // nulled so a second call skips this part.
            Camera camera = source.mCamera;
            if (camera != null) {
                camera.stopPreview();
                source.mCamera.setPreviewCallbackWithBuffer(null);
                try {
                    source.mCamera.setPreviewTexture(null);
                    source.mCamera.setPreviewDisplay(null);
                } catch (Exception e) {
                    Log.e("CameraSource", "Failed to clear camera preview: " + e);
                }
                Camera releasedCamera = source.mCamera;
                Objects.requireNonNull(releasedCamera, "null reference");
                releasedCamera.release();
                source.mCamera = null;
            }
            // The buffer map is cleared even when no camera was open.
            source.mBytesToByteBuffer.clear();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Shows a hint when more than 20 frames went by without any stored code.
        if ((frameCount > 20) && (codeCount == 0)) {
            Toast.makeText(this,
                    getString(R.string.t_sca_od_longtime_and_no_code),
                    Toast.LENGTH_LONG).show();
        }
    } // onDestroy -- ends

} // ScanCode class ends
