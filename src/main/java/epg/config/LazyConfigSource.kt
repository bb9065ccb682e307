package epg.config

import com.selnolix.model.epg.EpgConfig

/**
 * Отложенный источник конфигурации [ConfigSource.CacheSource] для отложенного получения [ConfigSource.ApiSource]-инстанса 
 */
class LazyConfigSource: ConfigSource.CacheSource() {
    
    // Класс, иерархия и свойства

    // MARK: - Source
    private val source: ApiSource by lazy { inject(ApiSource::class.java) as ApiSource }
    
    // Интерфейс

    // MARK: - ConfigSource
    override suspend fun fetchConfig(): EpgConfig? {
        // The first call resolves the ApiSource through inject, and if that throws, the next call
        // tries again. A result that is not an ApiSource throws ClassCastException.
        return source.fetchConfig()
    }

}
