// Stand-in for HashTagHelper (not served here), a small working replacement: each #word of a
// TextView's text becomes a coloured clickable span that reports the word without '#'.
package com.volokh.danylo.hashtaghelper;

import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HashTagHelper {

    public interface OnHashTagClickListener {
        void onHashTagClicked(String hashTag);
    }

    public static class Creator {
        public static HashTagHelper create(int color, OnHashTagClickListener listener) {
            return new HashTagHelper(color, listener);
        }
    }

    static final Pattern HASH_TAG = Pattern.compile("#(\\w+)");

    final int color;
    final OnHashTagClickListener listener;

    HashTagHelper(int color, OnHashTagClickListener listener) {
        this.color = color;
        this.listener = listener;
    }

    TextView textView;

    // The spans are laid again whenever the text is set anew, as when a list row is rebound. Text
    // whose tags are laid already, by this helper or another on the same view, is left as it is.
    public void handle(TextView textView) {
        this.textView = textView;
        textView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!(s instanceof Spanned) || ((Spanned) s).getSpans(0, s.length(), ClickableSpan.class).length == 0) {
                    HashTagHelper.this.textView.post(new Runnable() {
                        @Override
                        public void run() {
                            apply();
                        }
                    });
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        apply();
    }

    void apply() {
        String text = textView.getText().toString();
        SpannableString spannable = new SpannableString(text);
        Matcher matcher = HASH_TAG.matcher(text);
        boolean found = false;
        while (matcher.find()) {
            found = true;
            final String word = matcher.group(1);
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    listener.onHashTagClicked(word);
                }

                @Override
                public void updateDrawState(TextPaint paint) {
                    paint.setColor(color);
                }
            }, matcher.start(), matcher.end(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (!found)
            return;
        textView.setText(spannable);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
