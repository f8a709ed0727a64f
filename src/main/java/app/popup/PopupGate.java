/*
 * Admits popups through one process-wide gate that keeps granted popup types on a stack. request
 * asks tryEnter; when the type passes, it is pushed and the callback's onGranted runs, otherwise
 * nothing happens. release pops the latest entry, and DismissListener calls it when a popup
 * closes, so each grant needs one matching release or its type stays on top and keeps refusing
 * lower types.
 */
package app.popup;

import java.util.Stack;


import org.jetbrains.annotations.NotNull;

public class PopupGate {

    private boolean tryEnter(int popupType) {
        if(!stack.isEmpty()){
            Integer top = stack.peek();
            // A type lower than the top is refused and an equal or higher one passes: with 5 on
            // top, 3 is refused while 5 or 7 is pushed.
            if(top > popupType){
                return false;
            }
            if(checkBlocked(popupType)){
                return false;
            }
            stack.push(popupType);
            return true;
        }
        if(checkBlocked(popupType)){
            return false;
        }else{
            stack.push(popupType);
            return true;
        }
    }

    private boolean checkBlocked(int type){
        if (isAllowed(type)) {
            return false;
        }
        return false;
    }

    public interface GateCallback {
        void onGranted();
    }

    public static class DismissListener implements callback.DismissListener {
        @Override
        public void onDismiss() {
            PopupGate.getInstance().release();
        }
    }
    private Stack<Integer> stack;
    private PopupGate(){
        stack = new Stack<>();
    }

    private static volatile PopupGate instance;
    /**
     * Double-checked locking on the volatile field builds the instance once.
     */
    public static PopupGate getInstance(){
        if(instance == null){
            synchronized (PopupGate.class){
                if(instance == null){
                    instance = new PopupGate();
                }
            }
        }
        return instance;
    }

    private boolean isAllowed(int type){
        boolean isReserved = type == 16 || type == 15 || type == 12;
        if(!isReserved){
            return true;
        }
        return false;
    }

    public void release(){
        // Stack.pop throws on an empty stack, so surplus releases are ignored.
        if(!stack.isEmpty()){
            stack.pop();
        }
    }

    public void request(int type, @NotNull GateCallback callback){
        if(!tryEnter(type)){
            return;
        }
        if (callback != null) {
            callback.onGranted();
        }
    }
}
