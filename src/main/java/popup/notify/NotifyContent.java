package popup.notify;

/** What a popup's notification says, and the feature (popup type) its tap opens. */
public class NotifyContent {
    public String title;
    /** HTML text. */
    public String content;
    public String buttonText;
    public int notifyType;
    public boolean showButton;
    public int popupType;
}
