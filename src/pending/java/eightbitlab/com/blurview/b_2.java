/*
 * Extends c00.c_2 with a(), destroy and a draw step that returns a boolean.
 */
package eightbitlab.com.blurview;

import android.graphics.Canvas;

interface b_2 extends c00.c_2 {
    public void a();
    
    public void destroy();
    
    public boolean draw(final Canvas canvas);
}
