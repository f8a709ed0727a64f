package data.result

/**
 * A generic class that holds either a value or an exception.
 */
sealed class Result2<out R> {

    data class Success<out T>(val data: T) : Result2<T>()
    data class Failure(val exception: Exception = Exception("ResultDataException")) : Result2<Nothing>()

    override fun toString(): String {
        return when (this) {
            is Success<*> -> "Success[data=$data]"
            is Failure -> "Error[exception=$exception]"
        }
    }
}
