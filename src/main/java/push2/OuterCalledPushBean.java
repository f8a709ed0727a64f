/*
 * Bean for launches that came from a push, keeping the push payload alongside the inherited jump
 * data; OuterCalledHandler recognises pushes by this type.
 */
package push2;

import com.netease.community.biz.push.newpush.bean.BeanPush;

/**
 * Intent为Push形式
 */
public class OuterCalledPushBean extends OuterCalledBean {
    private BeanPush pushBean;

    public OuterCalledPushBean(BeanPush pushBean) {
        this.pushBean = pushBean;
    }

    public BeanPush getPushBean() {
        return pushBean;
    }

    @Override
    public String toString() {
        return "OuterCalledPushBean{" +
                "mPushBean=" + pushBean +
                "superinfo:" + super.toString() +
                '}';
    }
}
