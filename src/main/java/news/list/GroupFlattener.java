package news.list;

import com.netease.newsreader.common.base.list.group.IChildBean;
import com.netease.newsreader.common.base.list.group.IFooterBean;
import com.netease.newsreader.common.base.list.group.IGroupBean;
import com.netease.newsreader.common.base.list.group.IHeaderBean;

import java.util.ArrayList;
import java.util.List;

import model.Triple2;

public class GroupFlattener {

    /**
     * Flattens groups of header, children and footer into one list, ordered as each header, its
     * children, then its footer if present. Null or empty input returns a new empty list. Triples
     * that are null, or that lack a header or child list, are skipped. Each child gets a ChildInfo
     * pointing to its header, holding its 0-based position in the group. Each header's HeaderInfo
     * gets its child count, an endIndex that is its 1-based group ordinal, and a startIndex that
     * is the total group count. With three valid groups, endIndex is 1, 2, 3 and every startIndex
     * is 3.
     */
    public static List<? extends IGroupBean> flatten(List<Triple2<? extends IHeaderBean, List<? extends IChildBean>, ? extends IFooterBean>> datas) {
        List<IGroupBean> list = new ArrayList<>();
        if(datas == null || datas.isEmpty()) {
            return list;
        }
        List<IHeaderBean> headers = new ArrayList<>();
        int index = 0;
        for(Triple2<? extends IHeaderBean, List<? extends IChildBean>, ? extends IFooterBean> triple : datas) {
            if(triple == null) {
                continue;
            }
            final IHeaderBean header = triple.header;
            // Unchecked cast; the list is only read and added, never given new types.
            final List<IChildBean> data = (List<IChildBean>) triple.data;
            final IFooterBean footer = triple.footer;
            if(header == null || data == null) {
                continue;
            }

            IHeaderBean.HeaderInfo headerInfo = header.getHeaderInfo();
            // Created when missing, so the startIndex loop below can call getHeaderInfo without a
            // null check.
            if(headerInfo == null) {
                headerInfo = new IHeaderBean.HeaderInfo();
                header.setHeaderInfo(headerInfo);
            }

            headerInfo.setCount(data.size());
            index++;
            headerInfo.setEndIndex(index);

            list.add(header);
            headers.add(header);

            int childPosition = 0;
            for(IChildBean child : data) {
                IChildBean.ChildInfo info = new IChildBean.ChildInfo();
                info.setHeader(header);
                info.setPosition(childPosition);
                // A null child in the list would throw here.
                child.setChildInfo(info);
                childPosition++;
            }

            list.addAll(data);

            if(footer != null) {
                list.add(footer);
            }
        }

        if(!headers.isEmpty()) {
            final int headerCount = headers.size();
            for(IHeaderBean header : headers) {
                header.getHeaderInfo().setStartIndex(headerCount);
            }
        }

        return list;
    }

}
