/*
 * Renders one chat entry as a LinearLayout that wraps an inflated child layout, styled by the
 * message's type. The constructor inflates first, then bindMessage chooses margins, background,
 * content colour, icon, text formatting and an optional open-file click action, and applies them
 * to child views found by id. convertView rebinds an existing view to new content without
 * inflating again. Margins and paddings come from dimension resources read once per view. Text
 * views given null or empty text are hidden rather than shown blank.
 */
package app.session;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.Spannable;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnevan.corelib.logging.Logging;
import com.ixnevan.quicksupport.samsung.R;

import java.io.File;
import java.util.Locale;

public class ChatMessageView extends LinearLayout
{

    public ChatMessageView(Context context, ChatMessage message)
    {

        // No attribute set is passed, so all sizing comes from the dimension resources and from
        // bindMessage.
        super(context, null);

        // Inflation must come first: bindMessage finds its child views by id, and without them it
        // logs errors and reports failure.
        inflate(context);

        bindMessage(message);

        setId(R.id.rs_gui_message);

    }

    /**
     * Returns false when view is null or when binding fails, for example on an unknown message
     * type or a missing container.
     */
    public static boolean convertView(ChatMessageView view, Context context, ChatMessage newContent)
    {

        boolean success = false;

        if(view == null)
        {

            Logging.warning("ChatMessage", "convert: old is null");

        }
        else
        {

            success = view.bindMessage(newContent);

        }

        return success;

    }

    private void inflate(Context context)
    {

        // The layout is inflated without a parent, so its root layout params from XML are not
        // applied; bindMessage sets the outer and container params itself.
        View internalView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.customview_chatmessage, null);
        addView(internalView);

    }

    /**
     * Assumes that 'this' has already been inflated
     *
     * @param message The content to display
     */
    private boolean bindMessage(ChatMessage message)
    {

        boolean success = false;

        // Type decides which side gets messageMargin: Incoming and System leave it free on the
        // right, Outgoing on the left, SystemMinor on neither.
        int layoutMarginLeft = 0;
        int layoutMarginRight = 0;
        // Inner paddings start from the resource values and are zeroed only for SystemMinor.
        int innerPaddingBottom = paddingBottom;
        int innerPaddingTop = paddingTop;

        String contentText = message.text;
        String time = message.timeText;
        String participant = message.participantText;

        boolean handleHtml = false;
        boolean enableLinks = false;

        // Zero means no background and no icon: setBackgroundResource(0) clears the background,
        // and setIcon hides the icon for any id that is not positive.
        int backgroundResId = 0;
        int iconResId = 0;
        int contentColorResId = R.color.colorTextDark;

        // Stays null unless a System message carries a fully completed transfer; a null path
        // clears the click listener.
        String filePath = null;

        switch (message.type)
        {

            case Incoming:
                layoutMarginRight = messageMargin;
                backgroundResId = R.drawable.rs_chat_incoming;
                contentColorResId = R.color.colorTextDark;
                enableLinks = true;
                break;

            case Outgoing:
                layoutMarginLeft = messageMargin;
                backgroundResId = R.drawable.rs_chat_outgoing;
                contentColorResId = R.color.colorTextDark;
                enableLinks = true;
                break;

            case System:
                layoutMarginRight = messageMargin;
                backgroundResId = R.drawable.rs_chat_system;
                contentColorResId = R.color.colorTextRSSystemEvent;
                iconResId = message.iconResId;
                handleHtml = true;
                // For transfers the live status text replaces the message text.
                // getCompletedFileName is null until the transfer completes, and always null for
                // downloads, so only then is tapping enabled.
                if(message.fileTransfer != null)
                {

                    // Show the transfer's current status
                    contentText = message.fileTransfer.getStatusText();
                    filePath = message.fileTransfer.getCompletedFileName();

                }

                break;

            case SystemMinor:
                contentColorResId = R.color.colorTextBright;
                // Null time and participant make setText2 hide those views.
                time = null;
                participant = null;

                // Only this case changes the outer padding; the other cases leave whatever padding
                // the view already has.
                setPadding(0, 0, 0, 0);
                innerPaddingBottom = 0;
                innerPaddingTop = 0;

                break;

            // Returns false before anything is applied, so the view keeps its previous content.
            default:
                // unknown setmessage mode
                Logging.error("ChatMessage", "init: unknown messagemode");

                return success;

        }

        // Left and right margins come from the type switch, top and bottom from the dimension
        // resources.
        LayoutParams outerLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        outerLayoutParams.setMargins(layoutMarginLeft, marginTop, layoutMarginRight, marginBottom);
        setLayoutParams(outerLayoutParams);

        setBackgroundResource(backgroundResId);
        // Only the content text takes the type's colour; time and participant keep their layout
        // colours.
        setTextColorById(R.id.chatmess_content, contentColorResId);

        setIcon(iconResId);

        setContentText(contentText, handleHtml, enableLinks);

        setTimeText(time);

        setParticipantText(participant);

        // Called on every bind so that a rebound view either gets a fresh listener or loses the
        // previous one.
        setOnClickListener(filePath);

        // Success depends only on finding the container; the styling above has already been
        // applied either way.
        LinearLayout container = ((LinearLayout) findViewById(R.id.chatmess_container));
        if(container != null)
        {

            // Horizontal padding is kept and only top and bottom are replaced, e.g. both become 0
            // for SystemMinor.
            container.setPadding(container.getPaddingLeft(), innerPaddingTop, container.getPaddingRight(), innerPaddingBottom);
            container.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

            success = true;
        }
        else
        {

            Logging.error("ChatMessage", "Chatmessage: Could not resize child view.");

        }

        return success;

    }

    private void setContentText(String contentText, boolean formatText, boolean useLinks)
    {

        setText2(R.id.chatmess_content, contentText, formatText, useLinks);

    }

    private void setIcon(int iconId)
    {

        // A positive id shows that image; 0 or less hides the icon with GONE so it takes no space.
        // The view must be an ImageView.
        View icon = findViewById(R.id.chatmess_icon);
        if(icon != null)
        {

            if(iconId > 0)
            {

                icon.setVisibility(View.VISIBLE);
                ((ImageView)icon).setImageResource(iconId);

            }
            else
            {

                icon.setVisibility(View.GONE);

            }

        }
        else
        {

            Logging.error("ChatMessage", "setIcon(): could not find view");

        }

    }

    private void setTimeText(String time)
    {

        setTextById(R.id.chatmess_time, time);

    }

    private void setParticipantText(String participant)
    {

        setTextById(R.id.chatmess_participant, participant);

    }

    private void setTextById(int id, String text)
    {

        setText2(id, text, false, false);

    }

    /**
     * Shared by all text fields. Non-empty text is shown, optionally parsed as HTML and linkified;
     * null or empty text hides the view.
     */
    private void setText2(int id, String text, boolean formatText, boolean useLinks)
    {

        View view = findViewById(id);
        if(view != null)
        {

            if(text != null && text.length() > 0)
            {

                view.setVisibility(View.VISIBLE);

                TextView textView = (TextView) view;
                // HTML parsing needs formatText and a literal <b> or <i> tag. "Sent <b>a.txt</b>"
                // renders bold when formatText is set, while "a < b" is always shown as typed.
                if(!formatText || !(text.contains("<b>") || text.contains("<i>")))
                {

                    textView.setText(text);

                }
                else
                {

                    textView.setText(Html.fromHtml(text));

                }

                if(useLinks)
                {

                    // Adds spans for web URLs, e-mail addresses and phone numbers found in the
                    // current text.
                    Linkify.addLinks(textView, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);

                    CharSequence textWithUrls = textView.getText();
                    // The URL spans can only be swapped when the text is Spannable; otherwise the
                    // default link style stays.
                    if(textWithUrls instanceof Spannable)
                    {

                        replaceUrlSpans((Spannable)textWithUrls);

                    }

                }

            }
            else
            {

                view.setVisibility(View.GONE);

            }

        } else
            {

                Logging.error("ChatMessage", "setText(): could not find view");

            }

    }

    private void setOnClickListener(String filePath)
    {

        // A null path removes any earlier listener, so a reused view stops opening a previous
        // file.
        if(filePath == null)
        {

            super.setOnClickListener(null);

        }
        else
        {

            Context context = getContext();

            // The intent is built once per bind and reused on every click.
            final Intent intent = createOpenFileIntent(filePath);

            super.setOnClickListener(new OpenFileClickListener(this, context, intent));

        }

    }

    private int getDimen(int id)
    {

        // Converts the dimension to whole pixels for the current screen density.
        return getResources().getDimensionPixelSize(id);

    }

    private void setTextColorById(int id, int colorResId)
    {

        View view = findViewById(id);
        if(view != null)
        {

            int textColor = getContext().getResources().getColor(colorResId);
            ((TextView)view).setTextColor(textColor);

        } else
            {

                Logging.error("ChatMessage", "setTextColor(): could not find view");

            }

    }

    private Intent createOpenFileIntent(String filePath)
    {

        Intent newIntent = new Intent();
        newIntent.setAction(Intent.ACTION_VIEW);

        // The extension is the text after the last dot, lowercased with Locale.US so the result
        // does not depend on the device language. "/sdcard/Report.PDF" looks up "pdf"; a path with
        // no dot, or a dot only at index 0, looks up "". An unknown extension gives a null MIME
        // type.
        int posLastDot = filePath.lastIndexOf('.');
        String fileEnding;
        if(posLastDot > 0)
        {

            fileEnding = filePath.substring(posLastDot + 1);

        }
        else
        {

            fileEnding = "";

        }

        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileEnding.toLowerCase(Locale.US));

        newIntent.setDataAndType(Uri.fromFile(new File(filePath)), mimeType);

        return newIntent;

    }

    private void replaceUrlSpans(Spannable textWithUrlSpans)
    {

        // Start and end are read before removal, because a removed span no longer has a position;
        // the replacement span is then set over the same range with no flags.
        URLSpan[] spans = textWithUrlSpans.getSpans(0, textWithUrlSpans.length(), URLSpan.class);
        for(URLSpan span : spans)
        {

	        int start = textWithUrlSpans.getSpanStart(span);
	        int end = textWithUrlSpans.getSpanEnd(span);
            textWithUrlSpans.removeSpan(span);
            span = new UnderlinedUrlSpan(span.getURL());
            textWithUrlSpans.setSpan(span, start, end, 0);

        }

    }

    // Adjust margins etc to layout resources
    private final int messageMargin = getDimen(R.dimen.chatmess_layout_message_margin);

    /**
     * Like messageMargin, these field initializers run after the super constructor and before the
     * constructor body, so the values are ready when bindMessage runs.
     */
    private final int marginTop = getDimen(R.dimen.chatmess_layout_margin_top);

    private final int marginBottom = getDimen(R.dimen.chatmess_layout_margin_bottom);

    private final int paddingTop = getDimen(R.dimen.chatmess_layout_padding_top);

    private final int paddingBottom = getDimen(R.dimen.chatmess_layout_padding_bottom);

}
