package bean

/**
 * Value of the "key_topic_group_select_tab" notice: the group (parentIndex) and the tab inside it
 * (childIndex) to select. Written from its reader TopicDetailChildContainerFragment.
 */
data class TopicGroupSelectTabBean(
    val parentIndex: Int,
    val childIndex: Int,
)
