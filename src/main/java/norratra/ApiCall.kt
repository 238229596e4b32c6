package norratra

/** A request to the membership/order server (Retrofit's call). */
typealias ApiCall<T> = retrofit2.Call<T>

/** The answer handler of an ApiCall (Retrofit's callback). */
typealias ApiCallback<T> = retrofit2.Callback<T>
