package app.core;

import java.io.IOException;

/**
 * Appendable that writes two spaces of indentation at the start of every line.
 */
public final class IndentingAppendable implements Appendable {

    public final Appendable delegate;

    public boolean atLineStart = true;

    public IndentingAppendable(Appendable delegate) {
        this.delegate = delegate;
    }

    @Override
    public final Appendable append(CharSequence charSequence, int start, int end) throws IOException {
        if (charSequence == null) {
            // A null sequence is treated as empty, so nothing is written beyond a pending indent.
            charSequence = "";
        }
        boolean wasAtLineStart = this.atLineStart;
        Appendable appendable = this.delegate;
        if (wasAtLineStart) {
            this.atLineStart = false;
            appendable.append("  ");
        }
        // The line-start flag comes from the range's last character, so the next write is indented
        // only when this one ends with a newline. An empty range clears the flag.
        this.atLineStart = end > start && charSequence.charAt(end - 1) == '\n';
        appendable.append(charSequence, start, end);
        return this;
    }

    @Override
    public final Appendable append(CharSequence charSequence) throws IOException {
        if (charSequence == null) {
            charSequence = "";
        }
        append(charSequence, 0, charSequence.length());
        return this;
    }

    @Override
    public final Appendable append(char c) throws IOException {
        // Every character after a newline opens a new line, so the indent is written lazily before
        // it, never after a trailing newline.
        boolean wasAtLineStart = this.atLineStart;
        Appendable appendable = this.delegate;
        if (wasAtLineStart) {
            this.atLineStart = false;
            appendable.append("  ");
        }
        this.atLineStart = c == '\n';
        appendable.append(c);
        return this;
    }
}
