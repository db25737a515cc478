/*
 * Wires the manager into the framework's system service table. Code that asks a Context for
 * "ax_sandbox" then receives the same manager the test holds.
 */
package android.app

/**
 * The host's part for the OS stand-in: registers a fresh [AxSandboxManager] in SystemServiceRegistry
 * under "ax_sandbox", as the OS registers a system service, and returns it. The fetcher is an anonymous
 * StaticServiceFetcher, which Robolectric's reset recognizes and clears between tests.
 */
fun registerAxSandboxService(): AxSandboxManager {
    val fetcher = object : SystemServiceRegistry.StaticServiceFetcher<AxSandboxManager>() {
        override fun createService() = AxSandboxManager()
    }
    // registerService is not public, so it is looked up by reflection and made accessible. The
    // null receiver works because the method is static.
    SystemServiceRegistry::class.java.getDeclaredMethod(
        "registerService", String::class.java, Class::class.java, SystemServiceRegistry.ServiceFetcher::class.java
    ).apply { isAccessible = true }.invoke(null, "ax_sandbox", AxSandboxManager::class.java, fetcher)
    // A StaticServiceFetcher creates its instance once and keeps it, so this returns the object
    // the registry will hand out as well.
    return fetcher.getService(null)
}
