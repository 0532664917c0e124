/*
 * String resource ids in two groups. The literal group keeps the fixed numbers written here. The
 * alias group copies its values from R.string at build time, so it follows resource changes
 * whenever the code is rebuilt.
 */
package app.resources.ids;

import com.galvolix.videorotator.R;

public final class StringResourceIds
{
    /**
     * These literal ids are fixed numbers, so they point at the intended strings only while the
     * packaged resource table assigns the same ids.
     */
    public static final int abstractId = 0x7f1100bd;
    public static final int caseId = 0x7f1100c7;
    public static final int catchId = 0x7f1100da;
    public static final int classId = 0x7f1100c1;
    public static final int constId = 0x7f1100d7;
    public static final int defaultId = 0x7f1100c2;
    public static final int doId = 0x7f1100cc;
    public static final int elseId = 0x7f1100d8;
    public static final int finalId = 0x7f1100ce;
    public static final int finallyId = 0x7f1100bb;
    public static final int forId = 0x7f1100df;
    public static final int gotoId = 0x7f1100c3;
    public static final int ifId = 0x7f1100e6;
    public static final int implementsId = 0x7f1100e7;
    public static final int instanceofId = 0x7f1100cb;
    public static final int interfaceId = 0x7f1100d9;
    public static final int newId = 0x7f1100e2;
    public static final int protectedId = 0x7f1100e5;
    public static final int publicId = 0x7f1100d6;
    public static final int returnId = 0x7f1100be;
    public static final int staticId = 0x7f1100ca;
    public static final int strictfpId = 0x7f1100d5;
    public static final int superId = 0x7f1100c0;
    public static final int synchronizedId = 0x7f1100de;
    public static final int thisId = 0x7f1100d4;
    public static final int throwId = 0x7f1100e4;
    public static final int throwsId = 0x7f1100c9;
    public static final int volatileId = 0x7f1100bc;
    public static final int whileId = 0x7f1100cf;

    /**
     * The aliases below take their values from R.string, so renaming a string resource also means
     * changing the matching alias here.
     */
    public static final int app_cannot_get_media_path = R.string.app_cannot_get_media_path;
    public static final int app_cannot_skip_audio = R.string.app_cannot_skip_audio;
    public static final int app_invalid_media_path = R.string.app_invalid_media_path;
    public static final int app_media_audio = R.string.app_media_audio;
    public static final int app_media_video = R.string.app_media_video;
    public static final int app_pick_choose_file = R.string.app_pick_choose_file;
    public static final int app_pick_select_for_intent = R.string.app_pick_select_for_intent;
    public static final int app_this_file_has_tags = R.string.app_this_file_has_tags;
    public static final int audioTabTitle = R.string.audioTabTitle;
    public static final int audioType = R.string.audioType;
    public static final int cannot_load_files_due = R.string.cannot_load_files_due;
    public static final int captureTabTitle = R.string.captureTabTitle;
    public static final int chooserTabTitle = R.string.chooserTabTitle;
    /**
     * The constant name chooserTitle differs from the resource name chooser_title it aliases, so
     * searches by one name will not find the other.
     */
    public static final int chooserTitle = R.string.chooser_title;
    public static final int dialog_title_access_to_storage_denied = R.string.dialog_title_access_to_storage_denied;
    public static final int disable_access_to_external_storage = R.string.disable_access_to_external_storage;
    public static final int helpMessage = R.string.helpMessage;
    public static final int helpTitle = R.string.helpTitle;
    public static final int perm_err_text_external = R.string.perm_err_text_external;
    public static final int permissionDenied = R.string.permissionDenied;
    public static final int permissionMessage = R.string.permissionMessage;
    public static final int permissionSubject = R.string.permissionSubject;
    public static final int permissionTitle = R.string.permissionTitle;
    public static final int recordAudio = R.string.recordAudio;
    public static final int recordVideo = R.string.recordVideo;
    public static final int selectionDialogTitle = R.string.selectionDialogTitle;
    public static final int unknownLabel = R.string.unknownLabel;
    public static final int videoTabTitle = R.string.videoTabTitle;
    public static final int videoType = R.string.videoType;
    public static final int viewModeAlternateTitle = R.string.viewModeAlternateTitle;
    public static final int viewModeDefaultTitle = R.string.viewModeDefaultTitle;
}
