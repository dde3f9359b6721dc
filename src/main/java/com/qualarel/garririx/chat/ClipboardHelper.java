/*
 * Abstraction for copying a non-null string to the clipboard, supplied to ChatPresenter through
 * its factory.
 */
package com.qualarel.garririx.chat;

import javax.annotation.Nonnull;

public interface ClipboardHelper {
    void copyTextToClipboard(@Nonnull String text);
}
