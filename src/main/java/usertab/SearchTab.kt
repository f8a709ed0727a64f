/*
 * Holds a search tab's key (name) and display label, with equality, hashing and toString over both
 * nullable fields.
 */
package usertab

class SearchTab(
        val name: String?,// tabkey
        val label: String? // 用户展示的tab
                ) {
        //数据对象，每个字段必须实现equals和toString
        override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is SearchTab) return false
                if (name != other.name) return false
                if (label != other.label) return false

                return true
        }

        override fun hashCode(): Int {
                // Null fields hash as 0, and fields are combined with factor 31, so two tabs with
                // both fields null are equal and both hash to 0.
                var result = name?.hashCode() ?: 0
                result = 31 * result + (label?.hashCode() ?: 0)
                return result
        }

        override fun toString(): String {
                return "SearchTabInfo(name=$name, label=$label)"
        }



}
