/*
 * Input filter that accepts or rejects each inserted chunk whole, using
 * EctFunctionGridItem.hasNonAsciiChars.
 */
package com.ixvafen;

import android.text.InputFilter;
import android.text.Spanned;

import ect.emessager.main.ui.EctFunctionGridItem;

class CommandInputFilter implements InputFilter {
   final SetUserKeyClickListener parent;

   CommandInputFilter(final SetUserKeyClickListener parent) {
      this.parent = parent;
   }

   public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
      // A flagged insert is dropped entirely, not just its flagged characters.
      return EctFunctionGridItem.hasNonAsciiChars(source.toString())?"":source;
   }
}
