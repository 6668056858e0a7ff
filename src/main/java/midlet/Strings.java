/*
 * Holds the user-visible labels as shared static strings; command handlers compare command labels
 * with these values, so editing one also changes that matching.
 */
package midlet;

public final class Strings
{
    public static String exit="Выход",
        menu="Меню",
        showResult="Показать результат",
        resultInBase="Результат в системе счисления",
        constants="Константы",
        back="Назад",
        select="Выбор",
        equalsSign="=",
        erase="< ",
        error="Ошибка",
        result="Результат",
        meaningless="Не имеет смысла",
        about="О программе",
        loading="Загрузка";
}
