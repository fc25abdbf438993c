package app.download2;

/**
 * File-name suffixes by type, as FileTypeUtils tests them (lower case, with the dot).
 */
public class FileExtensions {

    public static final String[] IMAGE_EXTENSIONS = {".jpg", ".jpeg", ".png", ".gif", ".webp", ".bmp"};

    public static final String[] VIDEO_EXTENSIONS = {".mp4", ".3gp", ".mkv", ".avi", ".flv", ".mov", ".wmv", ".m3u8", ".webm"};

    public static final String[] AUDIO_EXTENSIONS = {".mp3", ".wav", ".aac", ".flac", ".ogg", ".m4a", ".amr"};

    public static final String[] DOC_EXTENSIONS = {".txt", ".pdf", ".doc", ".docx", ".xls", ".xlsx", ".ppt", ".pptx", ".epub", ".zip", ".rar"};
}
