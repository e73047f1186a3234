/*
 * One clip of the local sound list. Gson fills the name, resource, type and flags from JSON, and
 * the setters let code add the background image, folder and lock flag and mark the clip that is
 * playing.
 */
package apache.rio.pets.bean;

/**
 * One clip: classType + soundResource + "." + soundType is its asset path, e.g. catSound/cat_1.mp3.
 */
public class VoiceBean {
    private String soundName;
    private String soundResource;
    /**
     * The extension without its dot, for example mp3; the path builder adds the ".".
     */
    private String soundType;
    //背景图
    private int soundRes;
    /**
     * The folder prefix of the asset path, for example catSound/, set from code through
     * setClassType.
     */
    private String classType;
    //是否加锁
    private boolean adFlag;
    /**
     * This is only a flag; setting it plays nothing. Whoever starts or stops a clip must update it
     * so its row shows the right state.
     */
    private boolean playing;

    public String getSoundName() {
        return soundName;
    }

    public String getSoundResource() {
        return soundResource;
    }

    public String getSoundType() {
        return soundType;
    }

    public int getSoundRes() {
        return soundRes;
    }

    public void setSoundRes(int soundRes) {
        this.soundRes = soundRes;
    }

    public String getClassType() {
        return classType;
    }

    public void setClassType(String classType) {
        this.classType = classType;
    }

    public boolean isAdFlag() {
        return adFlag;
    }

    public void setAdFlag(boolean adFlag) {
        this.adFlag = adFlag;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }
}
