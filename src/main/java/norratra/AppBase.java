/*
 * Runs at each process start: publishes the Application through AppContextProvider, restores the
 * stored user, fills the ServiceManager's table of paths and interfaces, and installs the
 * LaunchManager launcher. The launcher opens the main screen through the service routed at
 * /main/MainServiceImpl and starts TTS once privacy is agreed; if agreement was already stored,
 * TTS starts here instead. Routes map paths or interfaces to service and activity classes, so
 * lookups by those keys depend on registerRoutes having run.
 */
package norratra;

import android.app.Activity;
import android.app.Application;

import com.elraro.autils.alinui.AuthRepository;
import com.elraro.autils.ffmpeg.FFMPEGServiceImpl;
import com.elraro.imagerecognize.OcrServiceImpl;
import com.elraro.numberauth.NumberAuthIServiceImpl;
import com.elraro.pay.PayServiceImpl;
import com.elraro.recovery.mine.service.MineServiceImpl;
import com.elraro.vip.VipServiceImpl;
import com.elraro.vip.ui.VipAty;
import com.elvotro.crazyidiom.cloud_config.CloudConfigServiceImpl;
import com.elvotro.crazyidiom.tts.TTSServiceImpl;
import com.galdeto.audiorecord.ui.RecordLocalAty;
import com.qihoo.audio.text2audio.activity.TtaTextToAudioActivity;
import com.qihoo.audio.transformer.service.MainServiceImpl;
import com.qihoo.audio.transformer.service.TsfServiceImpl;
import com.qihoo.audio.transformer.simul.SimultaneousTransActivity;
import com.qihoo.audio.transformer.speech.SpeechTranscriberActivity;
import com.qihoo.audio.transformer.translate.AudioFullScreenActivity;
import com.qihoo.audio.transformer.translate.AudioTranslateActivity;
import com.qihoo.audio.transformer.translate.AudioTranslateEditActivity;
import com.qihoo.audio.transformer.translate.TextTranslateActivity;
import com.qihoo.media.MediaService;
import com.qihoo360.crazyidiom.common.interfaces.CloudConfigService;
import com.qihoo360.crazyidiom.common.interfaces.IMainService;
import com.qihoo360.crazyidiom.common.interfaces.IMediaService;

/**
 * The application: makes the app context known, fills the router's table and sets the launcher
 * that opens the main screen after the start screen.
 */
public class AppBase extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else, so any later step here that reaches AppContextProvider finds
        // it set.
        AppContextProvider.context = this;
        UserStore.INSTANCE.restoreUser();
        // Routes are registered before the launcher is installed, because launch resolves the main
        // service through this table.
        registerRoutes(ServiceManager.getInstance());
        LaunchManager.getInstance().setLauncher(new LaunchManager.Launcher() {
            // The routed object is cast to IMainService; a class registered under that path that
            // is not an IMainService would fail with ClassCastException.
            @Override
            public void launch(Activity activity) {
                ((IMainService) ServiceManager.getInstance().build("/main/MainServiceImpl").navigation()).startMain(activity);
            }

            @Override
            public void onPrivacyAgreed() {
                TtsHelper.getInstance().init(AppBase.this, null);
            }
        });
        // Boolean.TRUE.equals treats a missing or non-Boolean stored value as not agreed; in that
        // case the launcher's onPrivacyAgreed starts TTS instead.
        if (Boolean.TRUE.equals(PrefStore.get("s_p_k_is_agreed_privacy", false))) {
            TtsHelper.getInstance().init(this, null);
        }
    }

    private void registerRoutes(ServiceManager router) {
        router.init(this);
        router.register("/vip/VipServiceImpl", VipServiceImpl.class);
        router.register("/main/MainServiceImpl", MainServiceImpl.class);
        router.register("/audio_transformer/TsfServiceImpl", TsfServiceImpl.class);
        router.register("/tts/TTSServiceImpl", TTSServiceImpl.class);
        router.register("/image_recognize/OcrService", OcrServiceImpl.class);
        router.register("/mine/MineServiceImpl", MineServiceImpl.class);
        router.register("/number_auth/NumberAuthIServiceImpl", NumberAuthIServiceImpl.class);
        router.register("/pay/PayServiceImpl", PayServiceImpl.class);
        router.register("/nui/AuthRepository", AuthRepository.class);
        router.register("/ffmpeg/FFMPEDGService", FFMPEGServiceImpl.class);
        // These two entries are keyed by interface class instead of a path, so they are looked up
        // by type.
        router.register(IMediaService.class, MediaService.class);
        router.register(CloudConfigService.class, CloudConfigServiceImpl.class);
        // From here on the entries are activity classes, registered under paths of the same form
        // as the services.
        router.register("/audio_record/RecordLocalAty", RecordLocalAty.class);
        router.register("/simul/SimultaneousTransActivity", SimultaneousTransActivity.class);
        router.register("/speech/SpeechTranscriberActivity", SpeechTranscriberActivity.class);
        router.register("/text_to_audio/TtaTextToAudioActivity", TtaTextToAudioActivity.class);
        router.register("/translate/AudioTranslateActivity", AudioTranslateActivity.class);
        router.register("/translate/AudioTranslateEditActivity", AudioTranslateEditActivity.class);
        router.register("/translate/AudioFullScreenActivity", AudioFullScreenActivity.class);
        router.register("/translate/TextTranslateActivity", TextTranslateActivity.class);
        router.register("/vip/VipAty", VipAty.class);
    }
}
