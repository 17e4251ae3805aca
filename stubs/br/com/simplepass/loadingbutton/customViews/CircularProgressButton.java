// Stand-in for the loading button library's CircularProgressButton (not served by any registry here):
// a Button with a loading state, in which it shows that it is busy and takes no clicks.
package br.com.simplepass.loadingbutton.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class CircularProgressButton extends Button
{
    private CharSequence readyText;

    public CircularProgressButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * This stub only swaps the text for an ellipsis, while the library's button morphs into a
     * spinner.
     */
    public void startAnimation()
    {
        if (readyText == null) {
            readyText = getText();
        }
        setText("…");
        setEnabled(false);
    }

    public void revertAnimation()
    {
        if (readyText != null) {
            setText(readyText);
            readyText = null;
        }
        setEnabled(true);
    }
}
