package toolmodes;

/** The editor's tool modes (PhotoEditorActivity) and the beauty screen's tools. */
public enum EditEffect {
    NONE, PAINT, TEXT, FILTER, EFFECT, ADJUST, STICKER, CROP, RATIO, SQUARE, HSL, MIRROR, BODY, BEAUTY, BLUR,
    SPLASH, BG, DRIP, PROFILE, WINGS, NEON,
    EYE_BEAUTY, LIP_BEAUTY, FACE_BEAUTY, WHITEN_BEAUTY, CHEEK_BEAUTY, EYES_COLOR, EYES_BRIGHTEN, EYES_DARK, EYES_ENLARGE
}
