package com.netease.community.modules.video.immersive.biz;

/**
 * Events that the immersive video page hands between its presenters (dispatchEvent / postEvent,
 * received in onBizEvent).
 */
public interface IBizEventContract {

    /**
     * Constant order fixes ordinal(), so reordering changes those values.
     */
    enum IEventType {
        Stop,
        Before_Start,
        Video_Behavior_Attach,
        Video_Behavior_Detach,
        Video_Started,
        Video_Ready,
        Video_Prepared,
        Apply_Theme,
        Comment_Reply_Edit_Done,
        Comment_Reply_Edit_Clicked,
        Guide_Switch_Init
    }
}
