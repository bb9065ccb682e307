package epg.config

import app.clock.CalendarHolder
import app.clock.TimeSync
import app.ext.resetToStartOfDay
import app.logging.LoggerFactory
import com.selnolix.model.epg.EpgConfig
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.yield
import app.tracing.withBenchmark

/**
 * Источник конфигурации api
 */
class ComputedConfigSource: ConfigSource.ApiSource() {
    
    // Класс, иерархия и свойства

    companion object {
        private val logger = LoggerFactory.newLogger("EpgConfigApi_Northwind")
    }
    
    // Интерфейс

    /** 
     * @see ConfigSource#fetchConfig()
     */
    override suspend fun fetchConfig(): EpgConfig {
        return logger.withBenchmark("get") {
            // This is a suspension point that throws CancellationException if the calling
            // coroutine is already cancelled.
            yield()
            
            EpgConfig().apply {
                if (!TimeSync.instance.isTimeSynced) {
                    // Если время не синхронизировано - задаём граничное значение Long.MAX_VALUE / 2
                    endTime = Long.MAX_VALUE / 2
                    // Start equals end, so the period is empty.
                    startTime = Long.MAX_VALUE / 2
                } else {
                    val calendar = CalendarHolder.getInstance().newCalendar()
                    // The calendar stays at today's midnight. endTime is an offset forward from
                    // it, and startTime is 14 days of milliseconds back from it.
                    calendar.resetToStartOfDay()

                    // Число дней до ближайшего следующего понедельника
                    val currDayOfWeek = calendar[Calendar.DAY_OF_WEEK]
                    // SUNDAY is 1 and SATURDAY is 7, so (9 - day) % 7 is the number of days to the
                    // next Monday: Wednesday (4) gives 5. Monday would give 0, so it takes 7.
                    // endTime adds one more day minus 1 ms, so Wednesday midnight + 6 days - 1 ms
                    // is Monday 23:59:59.999.
                    val today = if (Calendar.MONDAY == currDayOfWeek) 7 else (Calendar.SATURDAY + 2 - currDayOfWeek) % 7

                    // Конец периода - последняя миллисекунда ближайшего следующего понедельника
                    endTime = calendar.timeInMillis + TimeUnit.DAYS.toMillis(today + 1L) - 1
                    
                    // Начало периода - 2 недели назад от начала текущего дня
                    startTime = calendar.timeInMillis - TimeUnit.DAYS.toMillis(14)
                }
            }
        }
    }

}
