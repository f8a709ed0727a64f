package res;

import pagestate.PageStateFactory;
import pagestate.PageStateHolder;

/**
 * State factory of the immersive video page: one fresh holder per page.
 */
public class ImmersivePageStateFactory implements PageStateFactory {
    @Override
    public PageStateHolder create() {
        return new PageStateHolder();
    }
}
