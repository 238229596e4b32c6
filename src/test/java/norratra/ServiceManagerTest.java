/*
 * Checks the app's routing. For a path, ServiceManager and ARouter give the same service object,
 * and for an interface type, ServiceManager and Router do. Activity routes build intents that
 * carry their extras. A route launched from an activity goes out for result in the caller's task,
 * while one launched with no activity gets FLAG_ACTIVITY_NEW_TASK.
 */
package norratra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.elraro.database.AudioDatabase;
import com.qihoo.audio.transformer.AppDriver;
import com.qihoo.audio.transformer.MainActivity;
import com.qihoo.audio.transformer.result.AudioChangeResultActivity;
import com.qihoo.audio.transformer.translate.AudioTranslateEditActivity;
import com.qihoo.audio.transformer.translate.TextTranslateActivity;
import com.qihoo.media.MediaService;
import com.qihoo360.crazyidiom.common.interfaces.IMediaService;
import com.qihoo360.crazyidiom.common.interfaces.ITransformService;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ServiceManagerTest {

    @Test
    public void pathsAndTypesResolveToOneServiceEach() {
        Application app = RuntimeEnvironment.getApplication();
        ITransformService transform = (ITransformService) ServiceManager.getInstance().build("/audio_transformer/TsfServiceImpl").navigation();
        assertSame(transform, ARouter.getInstance().build("/audio_transformer/TsfServiceImpl").navigation());
        assertTrue(ServiceManager.getInstance().getService(IMediaService.class) instanceof MediaService);
        assertSame(ServiceManager.getInstance().getService(IMediaService.class), Router.getInstance().getService(IMediaService.class));
        // An unknown path gives null rather than throwing.
        assertNull(ServiceManager.getInstance().build("/no/SuchRoute").navigation());

        // the transform service names a job's file, stores it as a record and opens its result screen
        File file = AppDriver.tone(new File(transform.getTaskTitle(app, "同声", "m4a")), 1);
        // getTaskTitle returns a full path under the app's files/transform folder, named with the
        // given label followed by an underscore.
        assertEquals(new File(app.getFilesDir(), "transform"), file.getParentFile());
        assertTrue(file.getName().startsWith("同声_"));
        AudioModel row = transform.createTask(app, file.getPath(), "同声", "你好", 1, "hello");
        AudioModel stored = AudioDatabase.getInstance(app).audioDao().findById(row.getId());
        assertEquals("同声", stored.getFrom());
        assertEquals("hello", stored.getSecondContent());
        // createTask's fourth argument comes back as the translate status, and its last argument
        // as the second content.
        assertEquals(1, stored.getTranslateStatus());
        transform.removeTask(app, row.getId());
        // Starting an activity from the application context requires FLAG_ACTIVITY_NEW_TASK, which
        // the assertions below check. The extra carries the record's id, and -1 as the default
        // makes a missing extra fail.
        Intent result = shadowOf(app).getNextStartedActivity();
        assertEquals(AudioChangeResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(row.getId(), result.getLongExtra("extra_audio_data", -1));
        assertTrue((result.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void activityRoutesCarryTheirExtras() {
        MainActivity main = AppDriver.launchMain();

        // navigation(main, 100) must go through startActivityForResult with request code 100, so
        // the result comes back to main.
        ServiceManager.getInstance().build("/translate/AudioTranslateEditActivity").withString("contentStr", "hello").withInt("position", 2)
                .withLong("sourceId", 7L).withLong("time", 9L).navigation(main, 100);
        ShadowActivity.IntentForResult forResult = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(100, forResult.requestCode);
        Intent edit = forResult.intent;
        assertEquals(AudioTranslateEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("hello", edit.getStringExtra("contentStr"));
        assertEquals(2, edit.getIntExtra("position", -1));
        assertEquals(7L, edit.getLongExtra("sourceId", -1));
        assertEquals(9L, edit.getLongExtra("time", -1));
        // Launched from an activity, the intent must stay in the caller's task.
        assertEquals(0, edit.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

        // without an activity the app context starts it in a new task
        RouteLauncher.getInstance().build("/translate/TextTranslateActivity").withString("contentStr", "hi").navigation();
        Intent text = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TextTranslateActivity.class.getName(), text.getComponent().getClassName());
        assertEquals("hi", text.getStringExtra("contentStr"));
        assertTrue((text.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // Starting the intent checks that it yields a real TextTranslateActivity, not only a
        // matching class name.
        Activity translate = AppDriver.start(text);
        assertTrue(translate instanceof TextTranslateActivity);
    }
}
