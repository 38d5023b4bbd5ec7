/*
 * Background job that builds a ServiceRouter for the given service list and installs it as the
 * owner's parser.
 */
package unnamed;

class ParserInitTask implements Runnable
{
    final StandaloneCardParser owner;
    final String serviceNames;

    ParserInitTask(StandaloneCardParser cardParser, String services)
    {
        owner = cardParser;
        serviceNames = services;
    }

    @Override
    public void run()
    {
        try {
            // If construction throws, the error is printed and the owner keeps its previous
            // parser.
            owner.parser = new ServiceRouter(serviceNames, owner.context.getFilesDir().getAbsolutePath() + "/parser/",
                    new ParserValueResolver(ParserInitTask.this));
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
