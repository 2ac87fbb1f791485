package com.altenor.apps.xuefeng

import com.altenor.apps.model.FeedBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class HistoryserviceTest {
    private fun bean(id: String) = FeedBean().apply { this.id = id; title = "t$id" }

    @Test
    fun savesGetsAndRemovesEntries() {
        val store = Historyservice(RuntimeEnvironment.getApplication(), "history")
        assertEquals(0, store.saveItemToJson(bean("aaaaaaaaaaa"), 0, null).await())
        store.saveItemToJson(bean("bbbbbbbbbbb"), 90_500, null).await()
        store.saveItemToJson(bean("aaaaaaaaaaa"), 0, null).await()
        assertEquals(listOf("aaaaaaaaaaa", "bbbbbbbbbbb&t=90"), store.history.await().items.map { it.id })
        assertEquals(listOf("tbbbbbbbbbbb"), store.getItem("bbbbbbbbbbb").await().map { it.title })

        store.removeItem("bbbbbbbbbbb&t=90").await()
        assertEquals(emptyList<FeedBean>(), store.getItem("bbbbbbbbbbb").await())
        store.saveItemToJson(bean("x"), 0, arrayListOf(bean("ccccccccccc"), bean("ddddddddddd"))).await()
        assertEquals(listOf("ccccccccccc", "ddddddddddd"),
            Historyservice(RuntimeEnvironment.getApplication(), "history").history.await().items.map { it.id })
    }
}
