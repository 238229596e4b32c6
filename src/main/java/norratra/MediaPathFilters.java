package norratra;

import com.qihoo360.crazyidiom.common.media.MediaDetail;

public final class MediaPathFilters {
    /**
     * Each check passes the path, a fixed marker string and true to kotlin.text.StringsKt.contains. The name
     * "<this>" is reported to Checks for a null receiver.
     */
    public static final boolean isDingTalkFile(MediaDetail mediaDetail) {
        Checks.checkNotNullParameter(mediaDetail, "<this>");
        return kotlin.text.StringsKt.contains(mediaDetail.getPath(), "DingTalk", true);
    }

    public static final boolean isQqRecvFile(MediaDetail mediaDetail) {
        Checks.checkNotNullParameter(mediaDetail, "<this>");
        return kotlin.text.StringsKt.contains(mediaDetail.getPath(), "QQfile_recv", true);
    }

    public static final boolean isWeixinWorkFile(MediaDetail mediaDetail) {
        Checks.checkNotNullParameter(mediaDetail, "<this>");
        return kotlin.text.StringsKt.contains(mediaDetail.getPath(), "weixinWork", true);
    }

    public static final boolean isWeChatFile(MediaDetail mediaDetail) {
        Checks.checkNotNullParameter(mediaDetail, "<this>");
        return kotlin.text.StringsKt.contains(mediaDetail.getPath(), "com.tencent.mm", true);
    }
}
