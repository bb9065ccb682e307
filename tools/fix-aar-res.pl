#!/usr/bin/perl
# Rewrites the res/ of unpacked AARs so that Debian's aapt (v1) compiles them:
#  <id name=../>                 -> <item type="id" name=../>
#  <attr name="android:x" format=..> -> the format dropped
#  @id/x in layouts and values    -> @+id/x (aapt v1 needs the id declared first)
#  <dimen>30%</dimen>             -> <item type="dimen" format="fraction">
#  <macro name="m">v</macro>      -> inlined where @macro/m is used, then removed
#  a top-level <attr> with enum/flag values that an AAR earlier in name order already defines
#  (exoplayer-ui and media3-ui declare the same ones) -> removed from the later AAR
use strict;
use warnings;
use File::Find;

my $root = shift or die "usage: fix-aar-res.pl DIR\n";
my (@files, %macro);
find(sub { push @files, $File::Find::name if /\.xml$/ && $File::Find::dir =~ m{/res/} }, $root);

sub slurp { local $/; open my $f, '<', $_[0] or die "$_[0]: $!"; my $s = <$f>; close $f; $s }

for my $f (@files) {
    next unless $f =~ m{/res/values[^/]*/};
    my $s = slurp($f);
    while ($s =~ m{<macro\s+name="([^"]+)"\s*>(.*?)</macro>}gs) { $macro{$1} = $2 }
}

my %attr_seen;
for my $f (sort @files) {
    next unless $f =~ m{/res/values/values\.xml$};
    my $s = slurp($f);
    my ($lib) = $f =~ m{^\Q$root\E/*([^/]+)/};
    my @parts = split m{(<declare-styleable\b.*?</declare-styleable>)}s, $s;
    for my $p (@parts) {
        next if $p =~ /^<declare-styleable/;
        $p =~ s{\s*<attr\s+(?:format="[^"]*"\s+)?name="([^"]+)"[^>/]*>.*?</attr>}{
            my $n = $1; my $m = $&;
            (exists $attr_seen{$n} && $attr_seen{$n} ne $lib) ? '' : do { $attr_seen{$n} //= $lib; $m } }gse;
    }
    my $n = join '', @parts;
    if ($n ne $s) { open my $w, '>', $f or die "$f: $!"; print $w $n; close $w }
}

for my $f (@files) {
    my $s = slurp($f);
    my $o = $s;
    $s =~ s{<id\s+name=}{<item type="id" name=}g;
    $s =~ s{(<item type="id" name="[^"]*")\s*/>}{$1/>}g;
    $s =~ s{(<attr\s+name="android:[^"]+")\s+format="[^"]*"}{$1}g;
    $s =~ s{(<attr\s+)format="[^"]*"\s+(name="android:[^"]+")}{$1$2}g;
    $s =~ s{<dimen\s+name="([^"]+)"\s*>\s*(-?[\d.]+%)\s*</dimen>}{<item type="dimen" name="$1" format="fraction">$2</item>}g;
    $s =~ s{\@macro/([\w.]+)}{exists $macro{$1} ? $macro{$1} : "\@macro/$1"}ge;
    $s =~ s{\s*<macro\s+name="[^"]+"\s*>.*?</macro>}{}gs;
    $s =~ s{"\@id/}{"\@+id/}g;
    $s =~ s{>\@id/}{>\@+id/}g;
    if ($s ne $o) { open my $w, '>', $f or die "$f: $!"; print $w $s; close $w }
}
