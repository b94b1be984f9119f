/*
 * Replaces each URLSpan in a TextView's current text with a ClickableSpan over the same range,
 * then sets the rebuilt text back and enables link movement so taps reach the spans.
 */
package com.dianping.movieheaven.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.dianping.movieheaven.activity.WebActivity;

public class TextViewUtils {

    /**
     * 文本中的链接改为在应用内的WebActivity打开
     */
    public static void interceptHyperLink(final Context context, TextView textView) {
        // The work is done on a copy, and the view changes only when setText runs at the end; text
        // without URL spans is set back unchanged.
        SpannableString text = new SpannableString(textView.getText());
        URLSpan[] spans = text.getSpans(0, text.length(), URLSpan.class);
        for (URLSpan span : spans) {
            final String url = span.getURL();
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            text.removeSpan(span);
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(context, WebActivity.class);
                    // The link travels in a data Uri of the form "?url=<encoded link>", which
                    // BaseActivity.getQueryParameter("url") reads back.
                    intent.setData(new Uri.Builder().appendQueryParameter("url", url).build());
                    context.startActivity(intent);
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(text);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
