/*
 * Keeps recipient annotations in step with edits. beforeTextChanged collects the Annotation spans
 * over the text about to be replaced, and afterTextChanged removes them from the edited text.
 * onTextChanged records a typed comma or semicolon as the editor's separator and shows the expand
 * button only while the text contains either separator.
 */
package ect.emessager.main.ui;

import android.text.Annotation;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;

class RecipientsTextWatcher implements TextWatcher {
    
        final RecipientsEditor editor;
        
        /**
         * Carries annotations from the before callback to the after callback of one edit, and is
         * reset to null afterwards.
         */
        private Annotation[] annotations;
        
        RecipientsTextWatcher(final RecipientsEditor editor){
            this.editor = editor;
        }
        
        @Override
        public void afterTextChanged(Editable editable) {
            if (annotations != null) {
                for (Annotation annotation : annotations) {
                    editable.removeSpan(annotation);
                }
            }
            annotations = null;
        }
        
        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
            Spanned spanned = (Spanned) s;
            annotations = spanned.getSpans(start, start + count,
                    Annotation.class);
        }
        
        @Override
        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
            // Only a single inserted character with nothing removed counts as typing a separator,
            // so pastes and replacements leave it unchanged.
            if (before == 0 && count == 1 ) {
                char c = s.charAt(start);

                if (c == ',' 
                        || c == ';') {
                    editor.separator = c;
                }
            }
            if (this.editor.expandButton != null) {
                if (this.editor.getText().toString().contains(";") || this.editor.getText().toString().contains(",")) {
                    this.editor.expandButton.setVisibility(View.VISIBLE);
                } else {
                    this.editor.expandButton.setVisibility(View.GONE);
                }
            }
        }

    }
