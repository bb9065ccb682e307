/*
 * Wires an on-screen keypad inside a given view to a text field. The constructor looks up the
 * keypad views and makes focus on the keypad container move to the text field. It gives each key,
 * the backspace and clear buttons and the submit actions a click listener. Key presses append to
 * the field, backspace and clear edit it in place, and submitting passes the field's text to the
 * listener given at construction. Only the hint view is exposed to callers.
 */
package app.keyboard;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.view.ViewGroupKt;

import com.torrovo.widgets.keyboard.KeyboardTextView;

import java.util.Iterator;

public final class KeyboardInputController {
   private final View inputView;
   /**
    * Receives the submitted text on each submit, never null.
    */
   private final Function1 listener;
   private final ViewGroup keyboardContainer;
   private final ViewGroup keysContainer;
   private final TextView hintView;
   private final EditText inputField;
   private final View backspaceButton;
   private final View clearButton;
   private final Button submitButton;

   public KeyboardInputController(View inputView, Function1<? super String, kotlin.Unit> listener) {
      Intrinsics.checkNotNullParameter(inputView, "inputView");
      Intrinsics.checkNotNullParameter(listener, "listener");
      this.inputView = inputView;
      this.listener = listener;
      // Each lookup throws at construction when the view is absent from inputView, so the layout
      // must contain all seven views; the casts also require the matching view types.
      View view = inputView.findViewById(2131362468);
      Intrinsics.checkNotNullExpressionValue(view, "findViewById(...)");
      this.keyboardContainer = (ViewGroup)view;
      view = inputView.findViewById(2131362199);
      Intrinsics.checkNotNullExpressionValue(view, "findViewById(...)");
      this.keysContainer = (ViewGroup)view;
      view = inputView.findViewById(2131362978);
      Intrinsics.checkNotNullExpressionValue(view, "findViewById(...)");
      this.hintView = (TextView)view;
      view = inputView.findViewById(2131362278);
      Intrinsics.checkNotNullExpressionValue(view, "findViewById(...)");
      this.inputField = (EditText)view;
      view = inputView.findViewById(2131361921);
      Intrinsics.checkNotNullExpressionValue(view, "findViewById(...)");
      this.backspaceButton = view;
      view = inputView.findViewById(2131361925);
      Intrinsics.checkNotNullExpressionValue(view, "findViewById(...)");
      this.clearButton = view;
      view = inputView.findViewById(2131362975);
      Intrinsics.checkNotNullExpressionValue(view, "findViewById(...)");
      this.submitButton = (Button)view;
      this.keyboardContainer.setOnFocusChangeListener(new View.OnFocusChangeListener() {
         @Override
         public final void onFocusChange(View focusedView, boolean hasFocus) {
            onFocusChanged(KeyboardInputController.this, focusedView, hasFocus);
         }
      });
      // Only direct children of keysContainer are checked, and only those that are
      // KeyboardTextView become keys; other children get no listener here.
      Iterator children = ViewGroupKt.getChildren(this.keysContainer).iterator();

      while(children.hasNext()) {
         // Declared final so each listener captures its own key and appends that key's text.
         final View child = (View)children.next();
         if(child instanceof KeyboardTextView) {
            child.setOnClickListener(new View.OnClickListener() {
               @Override
               public final void onClick(View clickedView) {
                  onKeyPressed(KeyboardInputController.this, child, clickedView);
               }
            });
         }
      }

      this.backspaceButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View clickedView) {
            onBackspace(KeyboardInputController.this, clickedView);
         }
      });
      this.clearButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View clickedView) {
            onClear(KeyboardInputController.this, clickedView);
         }
      });
      // One listener serves both the text field and the submit button, so tapping the field also
      // submits its text.
      View.OnClickListener submitListener = new View.OnClickListener() {
         @Override
         public final void onClick(View clickedView) {
            onSubmit(KeyboardInputController.this, clickedView);
         }
      };
      this.inputField.setOnClickListener(submitListener);
      this.submitButton.setOnClickListener(submitListener);
   }

   /**
    * Removes the last character: with text of length 5 it deletes the range 4 to 5. Empty text
    * gives a null length, so nothing is deleted.
    */
   private static final void onBackspace(KeyboardInputController controller, View view) {
      Intrinsics.checkNotNullParameter(controller, "this$0");
      CharSequence text = controller.inputField.getText();
      if(text != null) {
         Integer length = Integer.valueOf(text.length());
         Integer nonEmptyLength = length;
         if(length.intValue() <= 0) {
            nonEmptyLength = null;
         }

         if(nonEmptyLength != null) {
            int end = nonEmptyLength.intValue();
            Editable editable = controller.inputField.getText();
            if(editable != null) {
               editable.delete(end - 1, end);
            }
         }
      }

   }

   /**
    * Clears the existing editable in place rather than setting new text.
    */
   private static final void onClear(KeyboardInputController controller, View view) {
      Intrinsics.checkNotNullParameter(controller, "this$0");
      Editable editable = controller.inputField.getText();
      if(editable != null) {
         editable.clear();
      }

   }

   /**
    * Only gaining focus is forwarded; when the keypad container loses focus, the field is left as
    * it is.
    */
   private static final void onFocusChanged(KeyboardInputController controller, View view, boolean hasFocus) {
      Intrinsics.checkNotNullParameter(controller, "this$0");
      if(hasFocus) {
         controller.inputField.requestFocus();
      }

   }

   /**
    * key is the child captured in the constructor, not the clicked view; its text is appended to
    * the end of the field, wherever the cursor is.
    */
   private static final void onKeyPressed(KeyboardInputController controller, View key, View view) {
      Intrinsics.checkNotNullParameter(controller, "this$0");
      Intrinsics.checkNotNullParameter(key, "$child");
      controller.inputField.append(((KeyboardTextView)key).getText());
   }

   /**
    * A null editable becomes an empty string, so the listener always gets a String.
    */
   private static final void onSubmit(KeyboardInputController controller, View view) {
      Intrinsics.checkNotNullParameter(controller, "this$0");
      Function1 listener = controller.listener;
      Editable editable = controller.inputField.getText();
      String text;
      if(editable != null) {
         text = editable.toString();
      } else {
         text = null;
      }

      Object value = text;
      if(text == null) {
         value = "";
      }

      listener.invoke(value);
   }

   public final TextView getHintView() {
      return this.hintView;
   }
}
