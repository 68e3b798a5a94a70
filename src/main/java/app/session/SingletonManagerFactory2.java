/*
 * Factory whose createManager builds a new QuickSupportSingletonManager on every call.
 */
package app.session;

final class SingletonManagerFactory2 implements SingletonManagerFactory
{
    @Override
    public ApplicationSingletonManager createManager()
    {
        return new QuickSupportSingletonManager();
    }
}
