package com.app.foodappdriver.Application

import android.app.Application
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * The app's Application: holds the RxBus that tells open screens (an order in progress) to refresh.
 */
class AppController : Application() {
    val rxBus = RxBus()

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    class RxBus {
        private val bus = PublishSubject.create<Any>()

        fun send(event: Any) = bus.onNext(event)

        fun toObservable(): Observable<Any> = bus
    }

    companion object {
        @JvmStatic
        lateinit var instance: AppController
    }
}
