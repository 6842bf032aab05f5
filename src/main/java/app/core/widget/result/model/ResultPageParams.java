package app.core.widget.result.model;

/** What the result view shows: its type, the button's text, the main text and whether an ad shows. */
public class ResultPageParams {
    public int type;
    public String buttonText;
    public String textPrimary;
    public boolean showAd;
}
