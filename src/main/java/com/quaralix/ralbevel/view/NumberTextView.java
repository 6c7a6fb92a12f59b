/*
 * Shows up to four typed characters, one per TextView, in an inflated four-slot layout. inputText
 * holds the entered characters: setText appends and refreshes the slots, deleteLast removes the
 * last character and blanks its slot, and clear resets everything. Lowercase a–f are displayed in
 * uppercase, but inputText keeps the case it was given.
 */
package com.quaralix.ralbevel.view;

import android.content.Context;
import android.text.method.ReplacementTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaralix.ralbevel.R;

public class NumberTextView extends LinearLayout {
    private TextView digitView1;
    private TextView digitView2;
    private TextView digitView3;
    private TextView digitView4;
    /**
     * Its length decides which slot setText fills next and which slot deleteLast blanks.
     */
    String inputText = "";
    /**
     * Kept for inflating the layout in initViews, which both constructors call after storing it.
     */
    private Context context;

    public NumberTextView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public NumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public void clear(){
        digitView1.setText("");
        digitView2.setText("");
        digitView3.setText("");
        digitView4.setText("");
        inputText = "";
    }

    private void initViews() {
        // Passing this as the root attaches the inflated children to this LinearLayout. The
        // tv1–tv4 ids are looked up in that layout.
        View view = LayoutInflater.from(context).inflate(R.layout.number_textview, this);
        digitView1 = (TextView) view.findViewById(R.id.tv1);
        digitView2 = (TextView) view.findViewById(R.id.tv2);
        digitView3 = (TextView) view.findViewById(R.id.tv3);
        digitView4 = (TextView) view.findViewById(R.id.tv4);
        digitView1.setTransformationMethod(new HexUpperTransformation());
        digitView2.setTransformationMethod(new HexUpperTransformation());
        digitView3.setTransformationMethod(new HexUpperTransformation());
        digitView4.setTransformationMethod(new HexUpperTransformation());
    }

    public void setText(String gestureStr) {
        // The length check runs before appending, so the whole argument is added. If it has
        // several characters inputText can exceed four, but only the first four characters are
        // shown.
        if (inputText.length() >= 4) return;
        inputText = inputText + gestureStr;
        // Every filled slot is rewritten from inputText on each call, not just the new one.
        for (int i = 0; i < inputText.length(); i++) {
            if (i == 0) {
                digitView1.setText(String.valueOf(inputText.charAt(i)));
            }
            if (i == 1) {
                digitView2.setText(String.valueOf(inputText.charAt(i)));
            }
            if (i == 2) {
                digitView3.setText(String.valueOf(inputText.charAt(i)));
            }
            if (i == 3) {
                digitView4.setText(String.valueOf(inputText.charAt(i)));
            }
        }
    }

    public void deleteLast() {
        if (inputText.length() > 0) {
            // Only lengths 1 to 4 change anything. An empty string, or a length above four, leaves
            // both the slots and inputText unchanged.
            switch (inputText.length()) {
                case 1:
                    digitView1.setText("");
                    inputText = "";
                    break;
                case 2:
                    digitView2.setText("");
                    inputText = inputText.substring(0, 1);
                    break;
                case 3:
                    digitView3.setText("");
                    inputText = inputText.substring(0, 2);
                    break;
                case 4:
                    digitView4.setText("");
                    inputText = inputText.substring(0, 3);
                    break;
                default:
                    break;
            }
        }
    }

    public String getInputTextStr() {
        // Returns the characters as entered, so hex letters may be lowercase even though they are
        // shown in uppercase.
        return inputText;
    }

    /**
     * The arrays pair up by index ('a'→'A' … 'f'→'F'). This changes only the displayed text, not
     * the stored text.
     */
    private class HexUpperTransformation extends ReplacementTransformationMethod {

        @Override
        protected char[] getOriginal() {
            char[] arrayOfChar = new char[]{'a', 'b', 'c', 'd', 'e', 'f'};
            return arrayOfChar;
        }

        @Override
        protected char[] getReplacement() {
            char[] arrayOfChar = new char[]{'A', 'B', 'C', 'D', 'E', 'F'};
            return arrayOfChar;
        }
    }
}
