package app.state

import app.base2.ApiBase
import app.dbo.ViewStateDbo

// Первичный обработчик состояния, отвечает за операции записи/чтения
abstract class StateHandler : ApiBase() {

    // Загрузка состояния
    @Throws(CloneNotSupportedException::class)
    open suspend fun loadState(): ViewStateDbo? {
        // The base class has no stored state, so subclasses that don't override this return null.
        return null
    }

    // Сохранение состояния
    open suspend fun saveState(state: ViewStateDbo) {
    }

    open class EmptySource : StateHandler()

    open class FallbackSource : StateHandler()

    open class LocalSource : StateHandler()

    open class RemoteSource : StateHandler()
}
