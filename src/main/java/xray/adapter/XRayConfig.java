/*
 * Describes which placeholder row types a skeleton list shows, plus an optional decoration. Types
 * are stored as sections, each repeating one type a given number of times. getItemTypes expands
 * them in insertion order into a new list capped at maxItemCount.
 */
package xray.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.newsreader.common.xray.XRay;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 列表骨架配置
 */
public class XRayConfig {

    /**
     * Upper bound on expanded rows; zero or a negative value yields an empty list.
     */
    private final int maxItemCount;

    private final LinkedList<Section<XRay.ListItemType>> sections;

    /**
     * Stored for callers; getItemTypes ignores it.
     */
    private RecyclerView.ItemDecoration decoration;

    public XRayConfig(int maxItemCount) {
        this.maxItemCount = maxItemCount;
        this.sections = new LinkedList<>();
    }

    public RecyclerView.ItemDecoration getDecoration() {
        return decoration;
    }

    public XRayConfig setDecoration(RecyclerView.ItemDecoration decoration) {
        this.decoration = decoration;
        return this;
    }

    public List<XRay.ListItemType> getItemTypes() {
        List<XRay.ListItemType> types = new ArrayList<>();
        Iterator<Section<XRay.ListItemType>> iterator = sections.iterator();
        // The < test allows at most maxItemCount entries. With maxItemCount 5 the list holds 5.
        while (types.size() < maxItemCount && iterator.hasNext()) {
            Section<XRay.ListItemType> section = iterator.next();
            if (section == null) {
                continue;
            }

            // A finite section gives its count and then yields to the next: sections A×2 and B×10
            // with maxItemCount 5 expand to A, A, B, B, B.
            for (int index = 0; index < section.getCount() && types.size() < maxItemCount; index++) {
                types.add(section.getData());
            }
        }

        return types;
    }

    public XRayConfig addItemType(XRay.ListItemType type) {
        // Each section is unlimited, so the first type added fills the whole list. With
        // maxItemCount 5, adding A then B yields five A.
        this.sections.add(new UnlimitedSection<>(type));
        return this;
    }

    /**
     * A run of one value: getCount copies of getData.
     */
    public interface Section<DATA> {

        int getCount();

        DATA getData();

    }

    public static class UnlimitedSection<DATA> implements Section<DATA> {

        private final DATA data;

        public UnlimitedSection(DATA data) {
            this.data = data;
        }

        @Override
        public int getCount() {
            return Integer.MAX_VALUE;
        }

        @Override
        public DATA getData() {
            return data;
        }

    }

}
