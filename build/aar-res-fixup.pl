#!/usr/bin/perl
# Rewrites unpacked AAR res/ folders so that Debian's aapt (1, from Android 10) links them against
# framework-res.apk (API 29). AARs are made for aapt2, which accepts more:
#  - <macro name="x">value</macro> (Material 1.6+): dropped, and every @macro/x replaced by its value;
#  - <dimen name="x">30%</dimen> (a fraction; Material): written <item type="dimen" format="fraction">;
#  - <id name="x"/> in values: written as <item type="id" name="x"/>;
#  - a format on an android: attribute inside <declare-styleable> (ConstraintLayout): dropped;
#  - @android:color/system_* (API 31's dynamic palette, used in Material's color-v31 and
#    values-v31): replaced by a grey, #FF808080, so that those resources still exist (Material
#    defines 223 colors only there) and link against API 29;
#  - @id/x references in layouts and other XML files: written @+id/x, since aapt 1 wants an id
#    declared before a file that refers to it (aapt2 does not);
#  - android: attributes newer than API 29 (only android:lStar occurs, in androidx.core and
#    Material's color-v31 files): removed; android-prep.sh then aliases the R field
#    ColorStateListItem_android_lStar to ColorStateListItem_lStar, which androidx.core reads.
# Usage: aar-res-fixup.pl RES_DIR...   (files are changed in place)
use strict;
use warnings;
use File::Find;

my @newer_android_attrs = qw(lStar);

sub slurp { my ($f) = @_; local $/; open my $h, '<:raw', $f or die "$f: $!"; my $s = <$h>; close $h; return $s; }
sub spew { my ($f, $s) = @_; open my $h, '>:raw', $f or die "$f: $!"; print $h $s; close $h; }

my $changed = 0;
for my $res (@ARGV) {
    my @files;
    find(sub { push @files, $File::Find::name if /\.xml$/ && -f $_ }, $res);
    my %macro;
    for my $f (grep { m{/values[^/]*/[^/]+\.xml$} } @files) {
        my $s = slurp($f);
        while ($s =~ m{<macro\s+name="([^"]+)"\s*>\s*(.*?)\s*</macro>}sg) { $macro{$1} = $2; }
    }
    for my $f (@files) {
        my $s = slurp($f);
        my $o = $s;
        if ($f =~ m{/values[^/]*/[^/]+\.xml$}) {
            $s =~ s{[ \t]*<macro\s+name="[^"]+"\s*>.*?</macro>[ \t]*\r?\n?}{}sg;
            $s =~ s{<dimen\s+name="([^"]+)"\s*>\s*([-0-9.]+%p?)\s*</dimen>}{<item name="$1" type="dimen" format="fraction">$2</item>}g;
            $s =~ s{<id\s+name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;
            $s =~ s{<id\s+name="([^"]+)"\s*>\s*</id>}{<item type="id" name="$1"/>}g;
            $s =~ s{<attr\s+format="[^"]*"\s+name="(android:[^"]+)"}{<attr name="$1"}g;
            $s =~ s{<attr\s+name="(android:[^"]+)"\s+format="[^"]*"}{<attr name="$1"}g;
            for my $a (@newer_android_attrs) {
                $s =~ s{[ \t]*<attr\s+name="android:$a"\s*/>[ \t]*\r?\n?}{}g;
                $s =~ s{[ \t]*<item\s+name="android:$a"\s*>[^<]*</item>[ \t]*\r?\n?}{}g;
            }
        }
        else {
            $s =~ s{"\@id/}{"\@+id/}g;
        }
        for my $a (@newer_android_attrs) { $s =~ s{\s+android:$a="[^"]*"}{}g; }
        $s =~ s{\@android:color/system_[a-z0-9_]+}{#FF808080}g;
        if (%macro) {
            for (1 .. 10) {
                last unless $s =~ s{\@macro/([A-Za-z0-9_.]+)}{exists $macro{$1} ? $macro{$1} : "\@MACRO_MISSING/$1"}ge;
            }
        }
        if ($s ne $o) { spew($f, $s); $changed++; }
    }
}
print "aar-res-fixup: $changed files rewritten\n";
