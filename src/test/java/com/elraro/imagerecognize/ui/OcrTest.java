/*
 * Robolectric tests that drive the picture-to-text feature from the main screen through the crop
 * screen. A tile on a bottom tab starts it, the test answers the image picker with a generated
 * PNG, and tapping scan runs recognition until the crop screen finishes. Each test then checks the
 * audio database, through the DAO and a raw row count, and which screen was started next. Native
 * graphics mode makes the drawn bitmaps hold real pixels for the recogniser. The helpers at the
 * bottom build pictures, find tiles by their visible text and count rows.
 */
package com.elraro.imagerecognize.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elraro.database.AudioDatabase;
import com.elraro.imagerecognize.R;
import com.elraro.vip.ui.VipAty;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.qihoo.audio.transformer.AppDriver;
import com.qihoo.audio.transformer.MainActivity;
import com.qihoo.audio.transformer.result.AudioChangeResultActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import norratra.AudioModel;
import norratra.LoadingDialog;
import me.pqpo.smartcropperlib.view.CropImageView;

import norratra.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Picture to text from the tool and home tabs: pick, crop, recognise (tesseract), store, result screen, gate. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OcrTest {
    /**
     * Both storage permissions are requested and granted together; the same array goes to
     * grantPermissions and to the permission result.
     */
    private static final String[] STORAGE =
            {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Test
    public void pictureIsRecognisedStoredAndShownThenSecondUseOpensVipPage() throws Exception {
        // One line of capital letters on an upright 800x300 page; the test expects the recognised
        // text to contain its first and last words.
        File picture = picture("words.png", false, "HELLO OCR WORLD");
        MainActivity main = AppDriver.launchMain();
        Activity crop = openFromTab(main, ViewIds.tabTool);

        // First use: the screen asks for storage; the user allows it and the picker opens.
        assertEquals(561, shadowOf(crop).getLastRequestedPermission().requestCode);
        // The grant is set in the shadow application before the callback, so a permission check
        // made inside the callback also passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        crop.onRequestPermissionsResult(561, STORAGE,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        pick(crop, picture);
        tapScan(crop);
        // Recognition completes asynchronously, so waitFor polls until the crop screen finishes,
        // with 60 as its bound.
        assertTrue(AppDriver.waitFor(crop::isFinishing, 60));

        Intent shown = AppDriver.nextIntent(crop);
        assertEquals(AudioChangeResultActivity.class.getName(), shown.getComponent().getClassName());
        // The result screen gets the new row's id as a long extra; -1 stands for a missing extra.
        long id = shown.getLongExtra("extra_audio_data", -1);
        AudioModel record = AudioDatabase.getInstance(crop).audioDao().findById(id);
        assertNotNull(record);
        // The row is stored with isVideo 3 and from set to 图片转文字, and its path is the picked
        // file's own path.
        assertEquals(3, record.isVideo());
        assertEquals("图片转文字", record.getFrom());
        assertTrue(record.getContent(), record.getContent().contains("HELLO") && record.getContent().contains("WORLD"));
        assertEquals(picture.getPath(), record.getPath());

        Activity result = AppDriver.start(shown);
        // The result screen shows the picture's file name in its first text view and the stored
        // text in its editable second one.
        assertEquals(picture.getName(), ((TextView) result.findViewById(ViewIds.changeResultFirstAlphaText)).getText().toString());
        assertEquals(record.getContent(),
                ((TextView) result.findViewById(ViewIds.changeResultSecondEditText)).getText().toString());

        // Second use by a non-member: the VIP page instead of the picker.
        Activity again = openFromTab(main, ViewIds.tabTool);
        // A non-member gets one free use: the second open finishes the crop screen at once and
        // starts VipAty tagged image2text.
        assertTrue(again.isFinishing());
        Intent vip = AppDriver.nextIntent(again);
        assertEquals(VipAty.class.getName(), vip.getComponent().getClassName());
        assertEquals("image2text", vip.getStringExtra("VIP_FUNCTION"));
        // Only the first run's row exists, so the redirect stored nothing.
        assertEquals(1, count());
    }

    @Test
    public void cancelledPickOrPictureWithoutTextLeavesNoRecord() throws Exception {
        // Granting up front skips the permission request, so the picker is the first screen the
        // crop screen starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        MainActivity main = AppDriver.launchMain();

        Activity crop = openFromTab(main, ViewIds.tabHome);
        ShadowActivity.IntentForResult picker = shadowOf(crop).getNextStartedActivityForResult();
        // A cancelled picker result closes the crop screen without writing a row.
        shadowOf(crop).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        AppDriver.idle();
        assertTrue(crop.isFinishing());
        assertEquals(0, count());

        Activity blank = openFromTab(main, ViewIds.tabHome);
        // No lines are given, so the page is blank white and recognition finds no text.
        pick(blank, picture("blank.png", false));
        tapScan(blank);
        assertTrue(AppDriver.waitFor(() -> "识别失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()), 60));
        // On failure the screen stays open for another try and shows the failure toast.
        assertFalse(blank.isFinishing());
        assertEquals(0, count());
        // No free use was spent: the picker opens again.
        Activity next = openFromTab(main, ViewIds.tabHome);
        // The failed run spent no free use: the third open is not sent to the membership page and
        // starts the picker again.
        assertFalse(next.isFinishing());
        assertNotNull(shadowOf(next).getNextStartedActivityForResult());
    }

    @Test
    public void turnedPictureIsTurnedBackAndCutToTheChosenArea() throws Exception {
        // The page lies turned a quarter clockwise: two lines, read top to bottom.
        File file = picture("turned.png", true, "HELLO OCR WORLD", "SECOND LINE");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        Activity crop = openFromTab(AppDriver.launchMain(), ViewIds.tabTool);
        pick(crop, file);

        // Idling for a second lets the picked picture settle into the crop view before it is
        // turned.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppDriver.click(crop.findViewById(R.id.turn_left));
        CropImageView view = crop.findViewById(R.id.image_to_text_crop_image_view);
        // turn_left undoes the quarter clockwise turn, so the 300x800 file shows as 800 wide
        // again. Crop point 2, the lower right corner, starts at the full picture's corner (800,
        // 300).
        assertEquals(800, view.getBitmap().getWidth());
        assertEquals(new Point(800, 300), view.getCropPoints()[2]);
        // The user drags the lower corners up above the second line.
        view.setCropPoints(new Point[]{new Point(0, 0), new Point(800, 0), new Point(800, 170), new Point(0, 170)});
        tapScan(crop);
        assertTrue(AppDriver.waitFor(crop::isFinishing, 60));

        String text = AudioDatabase.getInstance(crop).audioDao()
                .findById(AppDriver.nextIntent(crop).getLongExtra("extra_audio_data", -1)).getContent();
        // The crop ends at y 170, between the first line's baseline at 110 and the second's at
        // 250, so only the first line is read.
        assertTrue(text, text.contains("HELLO") && text.contains("WORLD") && !text.contains("SECOND"));
    }

    /** Taps the 图片提取文字 tile on the given tab and brings up the screen it starts. */
    private static Activity openFromTab(MainActivity main, int tab) {
        BottomNavigationView nav = main.findViewById(ViewIds.bottomNavigation);
        AppDriver.click(nav.findViewById(tab));
        View tile = find(main.getWindow().getDecorView(), "图片提取文字");
        // The matched TextView may sit inside a clickable tile, so the walk climbs parents until
        // it reaches the view that takes the click.
        while (!tile.isClickable()) {
            tile = (View) tile.getParent();
        }
        AppDriver.click(tile);
        Intent intent = AppDriver.nextIntent(main);
        // Each entry point must start ImageCropActivity. The test starts that intent itself, since
        // Robolectric records started activities without launching them.
        assertEquals(ImageCropActivity.class.getName(), intent.getComponent().getClassName());
        return AppDriver.start(intent);
    }

    /** Answers the picker the screen opened with the file, and waits for the picture to show. */
    private static void pick(Activity crop, File file) {
        ShadowActivity.IntentForResult picker = shadowOf(crop).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        assertEquals("image/*", picker.intent.getType());
        // The picker is answered with a file uri, so the screen reads the PNG straight from the
        // cache folder.
        shadowOf(crop).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        CropImageView view = crop.findViewById(R.id.image_to_text_crop_image_view);
        // Crop points appear once the bitmap is loaded into the view; 20 bounds the wait.
        assertTrue(AppDriver.waitFor(() -> view.getCropPoints() != null, 20));
    }

    /**
     * The user looks at the crop a moment, then taps 识别, and taps again a second later if no
     * progress shows (the double-tap guard's last tap may be from an earlier test's clock).
     */
    private static void tapScan(Activity crop) {
        for (int i = 0; i < 2; i++) {
            // Advancing the main looper clock by a second on each try moves past the double-tap
            // window.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            AppDriver.click(crop.findViewById(R.id.scan));
            // The loading dialog is the sign that recognition started. If none shows within 3, the
            // loop taps once more and then returns without failing.
            if (AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() instanceof LoadingDialog, 3)) {
                return;
            }
        }
    }

    /** A white page with the lines of text, upright (800x300) or turned a quarter clockwise. */
    private static File picture(String name, boolean turned, String... lines) throws Exception {
        // A turned page swaps width and height so it can hold the upright page rotated.
        Bitmap bitmap = turned ? Bitmap.createBitmap(300, 800, Bitmap.Config.ARGB_8888)
                : Bitmap.createBitmap(800, 300, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        if (turned) {
            // Translating by the width and then rotating 90 degrees maps an upright point (x, y)
            // to (300 - y, x), so each line runs top to bottom down the narrow page; the first
            // baseline at y 110 lands at x 190.
            canvas.translate(300, 0);
            canvas.rotate(90);
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(64);
        for (int i = 0; i < lines.length; i++) {
            // Baselines sit 140 apart starting at 110, so two lines use 110 and 250, both inside
            // the 300-pixel page height.
            canvas.drawText(lines[i], 40, 110 + 140 * i, paint);
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the recogniser sees the exact black-on-white pixels.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static int count() {
        // Counting with raw SQL over the audio table checks every row, not only those reachable by
        // a known id.
        try (Cursor cursor = AudioDatabase.getInstance(RuntimeEnvironment.getApplication()).getOpenHelper()
                .getReadableDatabase().query("SELECT COUNT(*) FROM audio")) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }

    private static View find(View view, String text) {
        // Only shown views match, so a label on a hidden tab is skipped; contentEquals compares
        // styled text by its characters.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // The depth-first search returns the first match in child order, or null when none is
        // found.
        return null;
    }
}
