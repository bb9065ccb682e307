/*
 * Routes each incoming remote call to the handler that an ApiRouteRegistry finds for it, runs that
 * handler in a traced async job and reports the resulting list, or any exception, back through the
 * RequestSender. Before the handler runs, calls outside clearMessages trigger a content refresh.
 * Calls outside both clearMessages and initMessages also trigger a sync and a migration run. The
 * registry is built once in init and supplies all three collaborators, and destroy tears it down
 * after the base class.
 */
package app.cms

import android.os.Bundle
import app.api.ApiRouteRegistry
import app.background.RefreshScheduler
import app.background.SyncWorker
import app.cms.request.RequestSender
import app.favorites.migration.MigrationPolicy
import app.logging.LoggerFactory
import app.remote.CmsManagerCentral
import app.remote.RemoteCall
import app.tracing.AsyncTracer

class CmsMessageHandler : CmsManagerCentral() {
    companion object {
        private val LOG4 = LoggerFactory.newLogger("CmsManagerCentral")

        /**
         * Calls in this set still get the content refresh but skip the sync and migration steps
         * that other calls run.
         */
        private val initMessages= arrayOf(
            RemoteCall.Initialize,
            RemoteCall.AwaitOnInitialization,
            RemoteCall.Subscription_Login,
            RemoteCall.System_ResolveCountryCode,
        )

        /**
         * Calls in this set skip every preparation step and go straight to their handler.
         */
        private val clearMessages= arrayOf(
            RemoteCall.DeviceId_Get,
            RemoteCall.Subscription_Logout,
            RemoteCall.Torrovo_ClearTransientData,
            RemoteCall.System_UpdateActiveFragment
        )
    }

    private val container:ApiRouteRegistry
    private val contentRepository: RefreshScheduler
    private val sessionRepository:SyncWorker
    private val deviceRepository: MigrationPolicy

    init {
        container=ApiRouteRegistry()
        contentRepository=container.get(RefreshScheduler::class)
        sessionRepository=container.get(SyncWorker::class)
        deviceRepository=container.get(MigrationPolicy::class)
    }

    override fun destroy(){
        super.destroy()
        container.destroy()
    }


    override fun dispatchRequest(
        sender: RequestSender,
        message: RemoteCall,
        args: Bundle
    ) {
        val messageId=message

        val handler=container.find(messageId)
        // Unknown calls are rejected right away, before any refresh or async work is started.
        if(handler==null){
            LOG4.warnFormat("unhandled message %s -> %s", message, args)
            sender.onError( Exception("unknown message: ${message.name}"))
            return
        }

        args.apply {
            classLoader= CmsMessageHandler::class.java.classLoader
            // reading the keys unparcels the bundle with the class loader set above
            keySet()
        }


        LOG4.debugFormat("incoming message %s -> %s", message, args)

        val work = AsyncTracer.launch(LOG4,message.name, {}){
            try {
                // DeviceId_Get runs nothing first, Initialize runs only refresh(), and any call in
                // neither set runs refresh(), sync() and runMigration() in that order.
                if(messageId!in clearMessages){
                    contentRepository.refresh()

                    if(messageId !in initMessages){
                        sessionRepository.sync()
                        deviceRepository.runMigration()
                    }
                }

                // A null or non-list result makes this cast throw, and the catch below passes that
                // exception to onError like any handler failure.
                val response=handler.load(args) as List<*>
                sender.emit(response)
            }catch (e:Exception){
                sender.onError(e)
            }
        }


        sender.onSubscribe {
            work.cancel()
        }
    }


}
