/*
 * Supplies the areas parsed from the app's area.xml asset as RxJava Observables. loadAreas takes
 * the list from the process-wide AreaXmlLoader singleton on an io thread, keeps it in areaItems
 * and emits it on the main thread. findAreaById maps that list to one item. getInstance caches the
 * loader even after a failed parse, so the XML is read at most once per process.
 */
package unnamed

import android.content.Context
import com.videogo.restful.bean.resp.AreaItem
import java.io.IOException
import java.util.ArrayList
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.parsers.ParserConfigurationException
import org.w3c.dom.Element
import org.xml.sax.SAXException
import rx.Observable
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Func1
import rx.schedulers.Schedulers

object AreaRepository {

    /**
     * Refers to the loader's own list, not a copy. While it is null or empty, each subscription
     * asks the loader again, and the loader returns the same cached result.
     */
    private var areaItems: List<AreaItem>? = null

    fun loadAreas(context: Context): Observable<List<AreaItem>> {
        return Observable.create(object : Observable.OnSubscribe<List<AreaItem>> {
            override fun call(subscriber: Subscriber<in List<AreaItem>>) {
                if (areaItems == null || areaItems!!.isEmpty()) {
                    areaItems = AreaXmlLoader.getInstance(context).areas
                }
                // Missing or empty data is reported through onError with "No data.", never as an
                // empty list.
                if (areaItems == null || areaItems!!.isEmpty()) {
                    subscriber.onError(RuntimeException("No data."))
                    subscriber.onCompleted()
                } else {
                    subscriber.onNext(areaItems)
                    subscriber.onCompleted()
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Emits the first area with a matching id, in file order, or null when none matches: ids 1, 5,
     * 5 with areaId 5 give the first item with id 5. Load errors pass straight through, and the
     * mapping runs on the main thread because it follows observeOn.
     */
    fun findAreaById(context: Context, areaId: Int): Observable<AreaItem?> {
        return loadAreas(context)
            .map(object : Func1<List<AreaItem>?, AreaItem?> {
                override fun call(areaItems: List<AreaItem>?): AreaItem? {
                    if (areaItems != null) {
                        val filteredAreaItems = ArrayList<AreaItem>()
                        for (areaItem in areaItems) {
                            if (areaItem.getId() == areaId) filteredAreaItems.add(areaItem)
                        }
                        for (areaItem in filteredAreaItems) {
                            return areaItem
                        }
                    }
                    return null
                }
            })
    }

    // Parses the area entries from the bundled area.xml asset.
    class AreaXmlLoader private constructor(context: Context) {

        /**
         * Filled once by init. After a parse exception it keeps only the beans added before the
         * failure.
         */
        val areas: MutableList<AreaItem> = ArrayList()

        init {
            try {
                val builder = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                val inputStream = context.assets.open("area.xml")
                val dom = inputStream.use { builder.parse(it) }
                val root = dom.documentElement
                // Matches bean elements at any depth below the root, and each one becomes one
                // AreaItem.
                val beanElements = root.getElementsByTagName("bean")
                var i = 0
                val total = beanElements.length
                while (i < total) {
                    val areaItem = AreaItem()
                    val bean = beanElements.item(i)
                    val propertyElements = (bean as Element).getElementsByTagName("property")
                    var j = 0
                    val totalPropertys = propertyElements.length
                    while (j < totalPropertys) {
                        val property = propertyElements.item(j)
                        val element = property as Element
                        val nameAttr = element.getAttribute("name")
                        if ("id" == nameAttr) {
                            // The value must be a decimal integer; otherwise Integer.valueOf
                            // throws NumberFormatException, which none of the catch blocks below
                            // handles.
                            val value = Integer.valueOf(element.getAttribute("value"))
                            areaItem.setId(value)
                        }
                        if ("name" == nameAttr) areaItem.setName(element.getAttribute("value"))
                        if ("telephoneCode" == nameAttr) areaItem.setTelephoneCode(element.getAttribute("value"))
                        j++
                    }
                    areas.add(areaItem)
                    i++
                }
            } catch (e: ParserConfigurationException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: SAXException) {
                e.printStackTrace()
            }
        }

        companion object {
            private var instance: AreaXmlLoader? = null

            /**
             * The first caller's context builds the loader; contexts passed on later calls are
             * ignored.
             */
            fun getInstance(context: Context): AreaXmlLoader {
                if (instance == null) {
                    synchronized(AreaXmlLoader::class.java) {
                        if (instance == null) instance = AreaXmlLoader(context)
                    }
                }
                return instance!!
            }
        }
    }
}
