package epg.config

import app.base2.ApiBase
import com.selnolix.model.epg.EpgConfig

/**
 * Contract for epg-config data source
 */
abstract class ConfigSource: ApiBase() {
    
    // Интерфейс

    /** 
     * Контракт загрузки конфигурации
     * @return [EpgConfig]
     */
    open suspend fun fetchConfig(): EpgConfig? {
        // This is the default for sources that do not load anything: there is no configuration, so
        // callers must handle null.
        return null
    }

    // Классы, иерархия и свойства

    /**
     * Описание источника конфигурации api
     */
    open class ApiSource: ConfigSource()

    /**
     * Описание источника конфигурации Cache
     */
    open class CacheSource: ConfigSource()

    /**
     * Описание источника конфигурации File (для сохранения между запусками приложения)
     */
    open class FileSource: ConfigSource()

    /**
     * Описание источника конфигурации по умолчанию, если нет доступных источников
     */
    open class DefaultSource: ConfigSource()
}
