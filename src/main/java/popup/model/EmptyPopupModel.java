/*
 * A HolderRules with no transforms or filters: both lists are null and the span size is -1, and
 * instances come only from create().
 */
package popup.model;

import java.util.List;

import app.view.transform.HolderConverter;
import app.view.transform.HolderRules;

public class EmptyPopupModel extends HolderRules {

    private EmptyPopupModel() {
    }

    public static HolderRules create() {
        return new EmptyPopupModel();
    }

    @Override
    public List<HolderConverter> getTransforms() {
        return null;
    }

    @Override
    public List<HolderConverter> getFilters() {
        return null;
    }

    @Override
    public int getSpanSize() {
        return -1;
    }
}
