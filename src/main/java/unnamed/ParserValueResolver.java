/*
 * Resolves a parser value by looking it up in the owning parser's dictionary and trimming the
 * result.
 */
package unnamed;

class ParserValueResolver extends TextConverter
{
    final ParserInitTask task;

    ParserValueResolver(ParserInitTask initTask)
    {
        task = initTask;
    }

    @Override
    public String convert(String text)
    {
        return task.owner.translator.query(text).trim();
    }
}
