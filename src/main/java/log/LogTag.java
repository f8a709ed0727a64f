/*
 * Builds log tag strings for the NTLog tag interface from a category and a name, with an optional
 * middle part held in a builder.
 */
package log;

import com.netease.cm.core.log.INTTag;
import com.netease.newsreader.common.base.log.NTTagCategory;

public class LogTag implements INTTag{

    private NTTagCategory category;
    private String name;
    private StringBuilder builder = new StringBuilder();


    private LogTag(NTTagCategory category, String name){
        this.category = category;
        this.name = name;
    }

    public static LogTag create(NTTagCategory category, String name){
        return new LogTag(category,name);
    }

    @Override
    public String convert2StrTag() {
        return toString();
    }
    @Override
    public String toString(){
        // With an empty builder, category text A and name B give A_B; otherwise the builder text
        // goes between, as A_x_B. category must be non-null.
        if(builder.length()==0)
            return category.toString()+"_"+name;
        else
            return category.toString()+"_"+builder+"_"+name;
    }
}
